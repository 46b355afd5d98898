/*
 * Mesh scene message that carries a scene number and a button code. getSimple fills in the
 * destination, app key index, ack flag and response limit. The opcode is always SCENE_BUTTON_CODE.
 * The ack flag only changes which response opcode is expected.
 */
package com.telink.ble.mesh.core.message.scene;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.GenericMessage;

/**
 * 用于场景控制
 */
public class SceneButtonMessage extends GenericMessage {

    private int sceneNumber;

    // 是否确认
    private boolean ack;

    // 按键键值
    private int buttonCode;

    /**
     * buttonCode has no setter, so this factory is the only way shown to set it.
     */
    public static SceneButtonMessage getSimple(int destAddress, int appKeyIndex, int sceneNumber, int buttonCode, boolean ack, int max) {
        SceneButtonMessage message = new SceneButtonMessage(destAddress, appKeyIndex);
        message.sceneNumber = sceneNumber;
        message.ack = ack;
        message.buttonCode = buttonCode;
        message.setResponseMax(max);
        return message;
    }

    public SceneButtonMessage(int destAddress, int appKeyIndex) {
        super(destAddress, appKeyIndex);
    }

    @Override
    public int getResponseOpcode() {
        // Without ack, the parent's response opcode is used.
        return ack ? Opcode.SCENE_REG_STATUS.value : super.getResponseOpcode();
    }

    @Override
    public int getOpcode() {
        return Opcode.SCENE_BUTTON_CODE.value;
    }

    @Override
    public byte[] getParams() {
        // Scene number in little-endian order, then the button code. For example, sceneNumber
        // 0x1234 and buttonCode 5 give {0x34, 0x12, 0x05}. Bits above 16 of the scene number and
        // above 8 of the button code are dropped.
        byte[] data = new byte[3];
        data[0] = (byte) (sceneNumber);
        data[1] = (byte) (sceneNumber >> 8);
        data[2] = (byte) (buttonCode);
        return data;
    }

    public void setSceneNumber(int sceneNumber) {
        this.sceneNumber = sceneNumber;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }
}
