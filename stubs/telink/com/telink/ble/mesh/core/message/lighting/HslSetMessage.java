package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.GenericMessage;

/**
 * Stand-in for the BLE-mesh library's Light HSL Set, because the library is not part of this
 * tree. Opcode 0x8276 (acknowledged, answered by Light HSL Status) or 0x8277; parameters HSL
 * Lightness, HSL Hue, HSL Saturation (uint16 little-endian each), TID (1 byte); the optional
 * transition time and delay are not sent.
 */
public class HslSetMessage extends GenericMessage {

    private int lightness;

    private int hue;

    private int saturation;

    private int tid;

    private boolean ack;

    public static HslSetMessage getSimple(int destAddress, int appKeyIndex, int lightness, int hue, int saturation,
                                          boolean ack, int rspMax) {
        HslSetMessage message = new HslSetMessage(destAddress, appKeyIndex);
        message.lightness = lightness;
        message.hue = hue;
        message.saturation = saturation;
        message.ack = ack;
        message.tid = nextTid();
        message.setResponseMax(rspMax);
        return message;
    }

    public HslSetMessage(int destAddress, int appKeyIndex) {
        super(destAddress, appKeyIndex);
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.LIGHT_HSL_STATUS.value : super.getResponseOpcode();
    }

    @Override
    public int getOpcode() {
        return (ack ? Opcode.LIGHT_HSL_SET : Opcode.LIGHT_HSL_SET_NOACK).value;
    }

    @Override
    public byte[] getParams() {
        return new byte[]{
                (byte) lightness, (byte) (lightness >> 8),
                (byte) hue, (byte) (hue >> 8),
                (byte) saturation, (byte) (saturation >> 8),
                (byte) tid
        };
    }
}
