package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * Stand-in for EspTouch's result of one provisioning attempt, because the EspTouch library is not
 * served by the package registries this project can reach. Only the members the app reads.
 */
public interface IEsptouchResult {

    boolean isSuc();

    boolean isCancelled();

    InetAddress getInetAddress();
}
