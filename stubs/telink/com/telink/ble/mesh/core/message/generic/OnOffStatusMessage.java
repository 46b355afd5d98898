package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the BLE-mesh library's Generic OnOff Status (0x8204), because the library is not
 * part of this tree. Parameters: Present OnOff (1 byte)[, Target OnOff (1), Remaining Time (1)].
 */
public class OnOffStatusMessage extends StatusMessage {

    private int presentOnOff;

    @Override
    public void parse(byte[] params) {
        presentOnOff = params[0] & 0xFF;
    }

    public int getPresentOnOff() {
        return presentOnOff;
    }
}
