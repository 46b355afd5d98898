package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.Opcode;

/**
 * Stand-in for the BLE-mesh library's Generic OnOff Set, because the library is not part of this
 * tree. Opcode 0x8202 (acknowledged, answered by Generic OnOff Status) or 0x8203; parameters
 * OnOff (1 byte), TID (1 byte); the optional transition time and delay are not sent.
 */
public class OnOffSetMessage extends GenericMessage {

    private int onOff;

    private int tid;

    private boolean ack;

    public static OnOffSetMessage getSimple(int destAddress, int appKeyIndex, int onOff, boolean ack, int rspMax) {
        OnOffSetMessage message = new OnOffSetMessage(destAddress, appKeyIndex);
        message.onOff = onOff;
        message.ack = ack;
        message.tid = nextTid();
        message.setResponseMax(rspMax);
        return message;
    }

    public OnOffSetMessage(int destAddress, int appKeyIndex) {
        super(destAddress, appKeyIndex);
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.G_ONOFF_STATUS.value : super.getResponseOpcode();
    }

    @Override
    public int getOpcode() {
        return (ack ? Opcode.G_ONOFF_SET : Opcode.G_ONOFF_SET_NOACK).value;
    }

    @Override
    public byte[] getParams() {
        return new byte[]{(byte) onOff, (byte) tid};
    }
}
