package com.telink.ble.mesh.core.message.scene;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the BLE-mesh library's Scene Register Status (0x8245), the reply to Scene Store
 * and Scene Delete, because the library is not part of this tree. Parameters: Status Code (1 byte:
 * 0x00 success, 0x01 scene register full, 0x02 scene not found), Current Scene (uint16 LE), Scenes
 * (the stored scene numbers, uint16 LE each).
 */
public class SceneRegisterStatusMessage extends StatusMessage {

    private int statusCode;

    @Override
    public void parse(byte[] params) {
        statusCode = params[0] & 0xFF;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
