package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * Stand-in for EspTouch's result class, because the EspTouch library is not served by the
 * package registries this project can reach.
 */
public class EsptouchResult implements IEsptouchResult {

    private final boolean suc;
    private final boolean cancelled;
    private final InetAddress inetAddress;

    public EsptouchResult(boolean suc, boolean cancelled, InetAddress inetAddress) {
        this.suc = suc;
        this.cancelled = cancelled;
        this.inetAddress = inetAddress;
    }

    @Override
    public boolean isSuc() {
        return suc;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
