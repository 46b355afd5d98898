package com.telink.ble.mesh.core.message.config;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the BLE-mesh library's Config Node Reset Status (0x804A), because the library is
 * not part of this tree. It has no parameters.
 */
public class NodeResetStatusMessage extends StatusMessage {

    @Override
    public void parse(byte[] params) {
    }
}
