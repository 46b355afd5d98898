package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.GenericMessage;

/**
 * Stand-in for the BLE-mesh library's Light CTL Temperature Set, because the library is not part
 * of this tree. Opcode 0x8264 (acknowledged, answered by Light CTL Temperature Status) or 0x8265;
 * parameters CTL Temperature (uint16 LE, 800..20000 K), CTL Delta UV (int16 LE), TID (1 byte);
 * the optional transition time and delay are not sent. It goes to the element that holds the
 * Light CTL Temperature Server.
 */
public class CtlTemperatureSetMessage extends GenericMessage {

    private int temperature;

    private int deltaUV;

    private int tid;

    private boolean ack;

    public static CtlTemperatureSetMessage getSimple(int destAddress, int appKeyIndex, int temperature, int deltaUV,
                                                     boolean ack, int rspMax) {
        CtlTemperatureSetMessage message = new CtlTemperatureSetMessage(destAddress, appKeyIndex);
        message.temperature = temperature;
        message.deltaUV = deltaUV;
        message.ack = ack;
        message.tid = nextTid();
        message.setResponseMax(rspMax);
        return message;
    }

    public CtlTemperatureSetMessage(int destAddress, int appKeyIndex) {
        super(destAddress, appKeyIndex);
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.LIGHT_CTL_TEMP_STATUS.value : super.getResponseOpcode();
    }

    @Override
    public int getOpcode() {
        return (ack ? Opcode.LIGHT_CTL_TEMP_SET : Opcode.LIGHT_CTL_TEMP_SET_NOACK).value;
    }

    @Override
    public byte[] getParams() {
        return new byte[]{
                (byte) temperature, (byte) (temperature >> 8),
                (byte) deltaUV, (byte) (deltaUV >> 8),
                (byte) tid
        };
    }
}
