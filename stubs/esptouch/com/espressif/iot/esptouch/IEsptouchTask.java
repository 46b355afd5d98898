package com.espressif.iot.esptouch;

import java.util.List;

/**
 * Stand-in for EspTouch's provisioning task, because the EspTouch library is not served by the
 * package registries this project can reach. Only the members ConfigWifiFragment calls.
 */
public interface IEsptouchTask {

    void setPackageBroadcast(boolean broadcast);

    void setEsptouchListener(IEsptouchListener listener);

    /**
     * Blocks until the expected number of devices answered or the attempt ends; the list is never
     * empty: on failure or cancel it holds one result saying so.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();
}
