package com.telink.ble.mesh.foundation.parameter;

/**
 * Stand-in for the BLE-mesh library's auto-connect settings, because the library is not part of
 * this tree. The app only uses the defaults, so it holds nothing.
 */
public class AutoConnectParameters {
}
