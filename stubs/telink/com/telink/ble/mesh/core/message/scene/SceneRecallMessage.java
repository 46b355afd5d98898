package com.telink.ble.mesh.core.message.scene;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.GenericMessage;

/**
 * Stand-in for the BLE-mesh library's Scene Recall, because the library is not part of this
 * tree. Opcode 0x8242 (acknowledged, answered by Scene Status) or 0x8243; parameters Scene
 * Number (uint16 LE), TID (1 byte); the optional transition time and delay are not sent.
 */
public class SceneRecallMessage extends GenericMessage {

    private int sceneNumber;

    private int tid;

    private boolean ack;

    public static SceneRecallMessage getSimple(int destAddress, int appKeyIndex, int sceneNumber, boolean ack, int rspMax) {
        SceneRecallMessage message = new SceneRecallMessage(destAddress, appKeyIndex);
        message.sceneNumber = sceneNumber;
        message.ack = ack;
        message.tid = nextTid();
        message.setResponseMax(rspMax);
        return message;
    }

    public SceneRecallMessage(int destAddress, int appKeyIndex) {
        super(destAddress, appKeyIndex);
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.SCENE_STATUS.value : super.getResponseOpcode();
    }

    @Override
    public int getOpcode() {
        return (ack ? Opcode.SCENE_RECALL : Opcode.SCENE_RECALL_NOACK).value;
    }

    @Override
    public byte[] getParams() {
        return new byte[]{(byte) sceneNumber, (byte) (sceneNumber >> 8), (byte) tid};
    }
}
