package com.telink.ble.mesh.foundation.parameter;

/**
 * Stand-in for the BLE-mesh library's scan settings, because the library is not part of this
 * tree: how long a scan for unprovisioned devices lasts.
 */
public class ScanParameters {

    private long scanTimeout = 10 * 1000;

    public long getScanTimeout() {
        return scanTimeout;
    }
}
