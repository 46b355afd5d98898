package com.telink.ble.mesh.core.message.scene;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.GenericMessage;

/**
 * Stand-in for the BLE-mesh library's Scene Store, because the library is not part of this tree.
 * Opcode 0x8246 (acknowledged, answered by Scene Register Status) or 0x8247; parameter Scene
 * Number (uint16 LE).
 */
public class SceneStoreMessage extends GenericMessage {

    private int sceneNumber;

    private boolean ack;

    public static SceneStoreMessage getSimple(int destAddress, int appKeyIndex, int sceneNumber, boolean ack, int rspMax) {
        SceneStoreMessage message = new SceneStoreMessage(destAddress, appKeyIndex);
        message.sceneNumber = sceneNumber;
        message.ack = ack;
        message.setResponseMax(rspMax);
        return message;
    }

    public SceneStoreMessage(int destAddress, int appKeyIndex) {
        super(destAddress, appKeyIndex);
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.SCENE_REG_STATUS.value : super.getResponseOpcode();
    }

    @Override
    public int getOpcode() {
        return (ack ? Opcode.SCENE_STORE : Opcode.SCENE_STORE_NOACK).value;
    }

    @Override
    public byte[] getParams() {
        return new byte[]{(byte) sceneNumber, (byte) (sceneNumber >> 8)};
    }
}
