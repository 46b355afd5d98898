/*
 * Mesh message that deletes a scene by its number. The ack flag picks both the request opcode
 * (SCENE_DEL or SCENE_DEL_NOACK) and whether a Scene Register Status reply is expected. The
 * parameters are the scene number as two little-endian bytes.
 */
package com.telink.ble.mesh.core.message.scene;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.GenericMessage;

/**
 * 用于场景删除操作
 */
public class SceneDeleteMessage extends GenericMessage {

    private int sceneNumber;
    private boolean ack;

    /**
     * Builds a ready-to-send delete request, with max passed on as the response limit.
     */
    public static SceneDeleteMessage getSimple(int destAddress, int appKeyIndex, int sceneNumber, boolean ack, int max) {
        SceneDeleteMessage message = new SceneDeleteMessage(destAddress, appKeyIndex);
        message.sceneNumber = sceneNumber;
        message.ack = ack;
        message.setResponseMax(max);
        return message;
    }

    public SceneDeleteMessage(int destAddress, int appKeyIndex) {
        super(destAddress, appKeyIndex);
    }

    @Override
    public int getResponseOpcode() {
        // An acknowledged delete is answered by Scene Register Status.
        return ack ? Opcode.SCENE_REG_STATUS.value : super.getResponseOpcode();
    }

    @Override
    public int getOpcode() {
        return (ack ? Opcode.SCENE_DEL : Opcode.SCENE_DEL_NOACK).value;
    }

    @Override
    public byte[] getParams() {
        // For example, sceneNumber 0x0102 gives {0x02, 0x01}; values above 0xFFFF lose their
        // higher bits.
        byte[] data = new byte[2];
        data[0] = (byte) (sceneNumber);
        data[1] = (byte) (sceneNumber >> 8);
        return data;

    }

    public void setSceneNumber(int sceneNumber) {
        this.sceneNumber = sceneNumber;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }
}
