package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.MeshMessage;

/**
 * Stand-in for the BLE-mesh library's base of model messages sent with an application key,
 * because the library is not part of this tree. Subclasses give opcode, parameters and, when
 * acknowledged, the reply opcode; without an override no reply is expected.
 */
public abstract class GenericMessage extends MeshMessage {

    private static int tid;

    public GenericMessage(int destAddress, int appKeyIndex) {
        super(destAddress, appKeyIndex);
    }

    /**
     * Transaction identifier for Set messages that carry one: a new value per message, so that a
     * server treats each as a new transaction.
     */
    protected static int nextTid() {
        tid = (tid + 1) & 0xFF;
        return tid;
    }
}
