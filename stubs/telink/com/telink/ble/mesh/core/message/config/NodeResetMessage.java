package com.telink.ble.mesh.core.message.config;

import com.telink.ble.mesh.core.message.Opcode;

/**
 * Stand-in for the BLE-mesh library's Config Node Reset, because the library is not part of this
 * tree. Opcode 0x8049, no parameters, answered by Config Node Reset Status (0x804A); the node
 * then leaves the network.
 */
public class NodeResetMessage extends ConfigMessage {

    public NodeResetMessage(int destinationAddress) {
        super(destinationAddress);
        setResponseMax(1);
    }

    @Override
    public int getOpcode() {
        return Opcode.NODE_RESET.value;
    }

    @Override
    public int getResponseOpcode() {
        return Opcode.NODE_RESET_STATUS.value;
    }
}
