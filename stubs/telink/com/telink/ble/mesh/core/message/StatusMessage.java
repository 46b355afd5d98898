package com.telink.ble.mesh.core.message;

import com.telink.ble.mesh.core.message.config.NodeResetStatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.core.message.lighting.CtlTemperatureStatusMessage;
import com.telink.ble.mesh.core.message.lighting.HslStatusMessage;
import com.telink.ble.mesh.core.message.scene.SceneRegisterStatusMessage;
import com.telink.ble.mesh.core.message.scene.SceneStatusMessage;

/**
 * Stand-in for the BLE-mesh library's parsed status message, because the library is not part of
 * this tree. {@link #create} turns a received status (opcode + parameters, Bluetooth mesh
 * encoding) into the matching class; the class name is the type of the event that carries it.
 */
public abstract class StatusMessage {

    public abstract void parse(byte[] params);

    /**
     * @return the parsed status, or null for an opcode that has no status class here
     */
    public static StatusMessage create(int opcode, byte[] params) {
        StatusMessage statusMessage;
        if (opcode == Opcode.G_ONOFF_STATUS.value) {
            statusMessage = new OnOffStatusMessage();
        } else if (opcode == Opcode.LIGHT_HSL_STATUS.value) {
            statusMessage = new HslStatusMessage();
        } else if (opcode == Opcode.LIGHT_CTL_TEMP_STATUS.value) {
            statusMessage = new CtlTemperatureStatusMessage();
        } else if (opcode == Opcode.SCENE_REG_STATUS.value) {
            statusMessage = new SceneRegisterStatusMessage();
        } else if (opcode == Opcode.SCENE_STATUS.value) {
            statusMessage = new SceneStatusMessage();
        } else if (opcode == Opcode.NODE_RESET_STATUS.value) {
            statusMessage = new NodeResetStatusMessage();
        } else {
            return null;
        }
        statusMessage.parse(params);
        return statusMessage;
    }
}
