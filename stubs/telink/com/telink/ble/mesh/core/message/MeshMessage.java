package com.telink.ble.mesh.core.message;

/**
 * Stand-in for the BLE-mesh library's outgoing access message, because the library is not part
 * of this tree. A message is its destination address, the key it is sent with, its opcode and
 * parameters (the Bluetooth mesh encoding), the opcode of the reply it expects
 * ({@link #OPCODE_INVALID} when none) and how many replies are awaited.
 */
public abstract class MeshMessage {

    /**
     * Response opcode of a message that expects no reply.
     */
    public static final int OPCODE_INVALID = -1;

    protected int destinationAddress;

    protected int appKeyIndex;

    protected int responseMax;

    public MeshMessage(int destinationAddress, int appKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.appKeyIndex = appKeyIndex;
    }

    public abstract int getOpcode();

    public byte[] getParams() {
        return null;
    }

    public int getResponseOpcode() {
        return OPCODE_INVALID;
    }

    public int getDestinationAddress() {
        return destinationAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public void setResponseMax(int responseMax) {
        this.responseMax = responseMax;
    }
}
