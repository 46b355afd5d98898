package com.telink.ble.mesh.core.message.scene;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the BLE-mesh library's Scene Status (0x5E), the reply to Scene Recall, because the
 * library is not part of this tree. Parameters: Status Code (1 byte), Current Scene (uint16 LE)[,
 * Target Scene, Remaining Time].
 */
public class SceneStatusMessage extends StatusMessage {

    private int statusCode;

    private int currentScene;

    @Override
    public void parse(byte[] params) {
        statusCode = params[0] & 0xFF;
        currentScene = (params[1] & 0xFF) | (params[2] & 0xFF) << 8;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCurrentScene() {
        return currentScene;
    }
}
