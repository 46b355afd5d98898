package com.telink.ble.mesh.core.message.config;

import com.telink.ble.mesh.core.message.MeshMessage;

/**
 * Stand-in for the BLE-mesh library's base of configuration messages, because the library is not
 * part of this tree. They go to a node's primary element and are sent with that node's device
 * key, not an application key.
 */
public abstract class ConfigMessage extends MeshMessage {

    public ConfigMessage(int destinationAddress) {
        super(destinationAddress, -1);
    }
}
