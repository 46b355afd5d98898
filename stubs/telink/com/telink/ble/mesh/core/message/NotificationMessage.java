package com.telink.ble.mesh.core.message;

/**
 * Stand-in for the BLE-mesh library's received access message, because the library is not part
 * of this tree: who sent it (the element address of the replying node) and the parsed status.
 */
public class NotificationMessage {

    private final int src;

    private final StatusMessage statusMessage;

    public NotificationMessage(int src, int opcode, byte[] params) {
        this.src = src;
        this.statusMessage = StatusMessage.create(opcode, params);
    }

    public int getSrc() {
        return src;
    }

    public StatusMessage getStatusMessage() {
        return statusMessage;
    }
}
