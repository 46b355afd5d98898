package com.telink.ble.mesh.foundation;

import android.util.SparseArray;

/**
 * Stand-in for the BLE-mesh library's network configuration, because the library is not part of
 * this tree: the keys of the network, the provisioner's own address and the device key of each
 * known node (by its primary address).
 */
public class MeshConfiguration {

    public int netKeyIndex;

    public byte[] networkKey;

    /**
     * application key index -> key
     */
    public SparseArray<byte[]> appKeyMap = new SparseArray<>();

    public int ivIndex;

    public int localAddress;

    /**
     * node primary address -> device key
     */
    public SparseArray<byte[]> deviceKeyMap = new SparseArray<>();
}
