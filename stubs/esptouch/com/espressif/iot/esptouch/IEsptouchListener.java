package com.espressif.iot.esptouch;

/**
 * Stand-in for EspTouch's listener, because the EspTouch library is not served by the package
 * registries this project can reach. Called once for each device that answers.
 */
public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
