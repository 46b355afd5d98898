package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EspTouch's provisioning task, because the EspTouch library is not served by the
 * package registries this project can reach, and the radio it drives is a device.
 *
 * It "reaches" one simulated device: executeForResults tells the listener about it and returns it
 * as the one successful result. Its address is the system property smarthome.esptouch.device
 * (default 127.0.0.1); nothing is sent to it here. With an empty SSID no device can join, so the
 * list holds one failed result; after interrupt() it holds one cancelled result.
 */
public class EsptouchTask implements IEsptouchTask {

    public static final String DEVICE_PROPERTY = "smarthome.esptouch.device";

    private final byte[] apSsid;
    private final byte[] apBssid;
    private final byte[] apPassword;
    private final Context context;
    private boolean broadcast = true;
    private IEsptouchListener listener;
    private volatile boolean interrupted = false;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
        this.context = context;
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        if (interrupted) {
            results.add(new EsptouchResult(false, true, null));
            return results;
        }
        if (apSsid == null || apSsid.length == 0) {
            results.add(new EsptouchResult(false, false, null));
            return results;
        }
        InetAddress address;
        try {
            address = InetAddress.getByName(System.getProperty(DEVICE_PROPERTY, "127.0.0.1"));
        } catch (UnknownHostException e) {
            results.add(new EsptouchResult(false, false, null));
            return results;
        }
        IEsptouchResult result = new EsptouchResult(true, false, address);
        if (listener != null) {
            listener.onEsptouchResultAdded(result);
        }
        results.add(result);
        return results;
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }
}
