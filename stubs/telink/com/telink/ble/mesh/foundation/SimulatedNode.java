package com.telink.ble.mesh.foundation;

import android.util.SparseArray;

import com.telink.ble.mesh.core.message.MeshSigModel;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.entity.CompositionData;

import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the MeshService stand-in (the BLE-mesh library and its radio cannot run here): one
 * simulated mesh light, as the radio would meet it. Tests read its state through
 * MeshService.getSimulatedNode(meshAddress); only MeshService changes it.
 *
 * Elements (element i has address primary + i), as the Bluetooth mesh model specification lays
 * out a CTL + HSL light:
 * 0: Configuration, Generic OnOff, Generic Level, Scene, Scene Setup, Light Lightness, Light CTL,
 * Light HSL servers, and the vendor scene-button model (company 0xFFFF, model 0x0001);
 * 1: Generic Level + Light CTL Temperature; 2: Generic Level + Light HSL Hue;
 * 3: Generic Level + Light HSL Saturation.
 *
 * State: on/off and lightness are bound as the specification binds Generic OnOff to Light
 * Lightness (lightness 0 is off; switching on restores the last non-zero lightness); hue,
 * saturation, CTL temperature (800..20000 K) and delta UV; up to 16 stored scenes (each keeps all
 * of the above) with the current scene (0 after any change not made by a recall); the scene-panel
 * button -> scene number bindings set by the vendor SceneButton message. A factory-new light is on
 * at full lightness, hue and saturation 0, 6500 K.
 */
public class SimulatedNode {

    static final int ELEMENT_COUNT = 4;

    private static final int SCENE_REGISTER_SIZE = 16;

    private static final int TEMPERATURE_MIN = 0x0320;

    private static final int TEMPERATURE_MAX = 0x4E20;

    private static final int SCENE_SUCCESS = 0x00;

    private static final int SCENE_REGISTER_FULL = 0x01;

    private static final int SCENE_NOT_FOUND = 0x02;

    /**
     * Vendor model of the scene-panel button binding: company id 0xFFFF (low 16 bits, the id
     * reserved for tests) and model id 0x0001. Like Opcode.SCENE_BUTTON_CODE, the tree gives none.
     */
    private static final int VENDOR_MODEL_SCENE_BUTTON = 0x0001 << 16 | 0xFFFF;

    final String macAddress;

    final byte[] deviceUUID;

    boolean provisioned;

    byte[] networkKey;

    int meshAddress;

    byte[] deviceKey;

    /**
     * application keys added to the node and bound to its models: index -> key
     */
    final SparseArray<byte[]> appKeys = new SparseArray<>();

    private int onOff;

    private int lightness;

    private int lastLightness;

    private int hue;

    private int saturation;

    private int temperature;

    private int deltaUV;

    private int currentScene;

    /**
     * scene number -> {onOff, lightness, hue, saturation, temperature, deltaUV}
     */
    private final TreeMap<Integer, int[]> scenes = new TreeMap<>();

    private final Map<Integer, Integer> buttonScenes = new HashMap<>();

    SimulatedNode(String macAddress) {
        this.macAddress = macAddress;
        UUID uuid = UUID.nameUUIDFromBytes(macAddress.getBytes(StandardCharsets.UTF_8));
        this.deviceUUID = ByteBuffer.allocate(16)
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        factoryReset();
    }

    public boolean isProvisioned() {
        return provisioned;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getLightness() {
        return lightness;
    }

    public int getHue() {
        return hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getDeltaUV() {
        return deltaUV;
    }

    public int getCurrentScene() {
        return currentScene;
    }

    /**
     * @return the stored scene numbers, ascending
     */
    public List<Integer> getSceneNumbers() {
        return new ArrayList<>(scenes.keySet());
    }

    /**
     * @return the scene number bound to a panel button, or 0 when none
     */
    public int getButtonScene(int buttonCode) {
        Integer scene = buttonScenes.get(buttonCode & 0xFF);
        return scene == null ? 0 : scene;
    }

    void factoryReset() {
        provisioned = false;
        networkKey = null;
        meshAddress = 0;
        deviceKey = null;
        appKeys.clear();
        onOff = 1;
        lightness = 0xFFFF;
        lastLightness = 0xFFFF;
        hue = 0;
        saturation = 0;
        temperature = 6500;
        deltaUV = 0;
        currentScene = 0;
        scenes.clear();
        buttonScenes.clear();
    }

    void provision(byte[] networkKey, int meshAddress, byte[] deviceKey) {
        this.provisioned = true;
        this.networkKey = networkKey.clone();
        this.meshAddress = meshAddress;
        this.deviceKey = deviceKey.clone();
    }

    CompositionData getCompositionData() {
        CompositionData data = new CompositionData();
        data.elements.add(element(MeshSigModel.SIG_MD_CFG_SERVER, MeshSigModel.SIG_MD_G_ONOFF_S,
                MeshSigModel.SIG_MD_G_LEVEL_S, MeshSigModel.SIG_MD_SCENE_S, MeshSigModel.SIG_MD_SCENE_SETUP_S,
                MeshSigModel.SIG_MD_LIGHTNESS_S, MeshSigModel.SIG_MD_LIGHT_CTL_S, MeshSigModel.SIG_MD_LIGHT_HSL_S));
        data.elements.get(0).vendorModels.add(VENDOR_MODEL_SCENE_BUTTON);
        data.elements.add(element(MeshSigModel.SIG_MD_G_LEVEL_S, MeshSigModel.SIG_MD_LIGHT_CTL_TEMP_S));
        data.elements.add(element(MeshSigModel.SIG_MD_G_LEVEL_S, MeshSigModel.SIG_MD_LIGHT_HSL_HUE_S));
        data.elements.add(element(MeshSigModel.SIG_MD_G_LEVEL_S, MeshSigModel.SIG_MD_LIGHT_HSL_SAT_S));
        return data;
    }

    private static CompositionData.Element element(MeshSigModel... models) {
        CompositionData.Element element = new CompositionData.Element();
        for (MeshSigModel model : models) {
            element.sigModels.add(model.modelId);
        }
        return element;
    }

    /**
     * A status the node sends back.
     */
    static class Pdu {
        final int src;
        final int opcode;
        final byte[] params;

        Pdu(int src, int opcode, byte[] params) {
            this.src = src;
            this.opcode = opcode;
            this.params = params;
        }
    }

    /**
     * Applies one access message that reached element {@code element} of this node with the right
     * key, as the node's models would; returns the statuses the node sends (acknowledged opcodes
     * only). Messages with a wrong length or prohibited values are ignored, as the specification
     * asks. {@code replyWanted} only matters for the vendor SceneButton message, whose opcode
     * is the same with or without acknowledgement: there the sender's wish decides.
     */
    List<Pdu> receive(int element, int opcode, byte[] params, boolean deviceKeyUsed, boolean replyWanted) {
        List<Pdu> replies = new ArrayList<>();
        int src = meshAddress + element;
        if (deviceKeyUsed) {
            if (element == 0 && opcode == Opcode.NODE_RESET.value && params.length == 0) {
                replies.add(new Pdu(src, Opcode.NODE_RESET_STATUS.value, new byte[0]));
                factoryReset();
            }
            return replies;
        }
        if (element == 1) {
            if ((opcode == Opcode.LIGHT_CTL_TEMP_SET.value || opcode == Opcode.LIGHT_CTL_TEMP_SET_NOACK.value)
                    && (params.length == 5 || params.length == 7)) {
                int temp = uint16(params, 0);
                if (temp < TEMPERATURE_MIN || temp > TEMPERATURE_MAX) {
                    return replies;
                }
                temperature = temp;
                deltaUV = (short) uint16(params, 2);
                currentScene = 0;
                if (opcode == Opcode.LIGHT_CTL_TEMP_SET.value) {
                    replies.add(new Pdu(src, Opcode.LIGHT_CTL_TEMP_STATUS.value, new byte[]{
                            (byte) temperature, (byte) (temperature >> 8), (byte) deltaUV, (byte) (deltaUV >> 8)}));
                }
            }
            return replies;
        }
        if (element != 0) {
            return replies;
        }
        if (opcode == Opcode.G_ONOFF_SET.value || opcode == Opcode.G_ONOFF_SET_NOACK.value) {
            if ((params.length != 2 && params.length != 4) || (params[0] & 0xFF) > 1) {
                return replies;
            }
            setOnOff(params[0] & 0xFF);
            currentScene = 0;
            if (opcode == Opcode.G_ONOFF_SET.value) {
                replies.add(new Pdu(src, Opcode.G_ONOFF_STATUS.value, new byte[]{(byte) onOff}));
            }
        } else if (opcode == Opcode.LIGHT_HSL_SET.value || opcode == Opcode.LIGHT_HSL_SET_NOACK.value) {
            if (params.length != 7 && params.length != 9) {
                return replies;
            }
            setLightness(uint16(params, 0));
            hue = uint16(params, 2);
            saturation = uint16(params, 4);
            currentScene = 0;
            if (opcode == Opcode.LIGHT_HSL_SET.value) {
                replies.add(new Pdu(src, Opcode.LIGHT_HSL_STATUS.value, new byte[]{
                        (byte) lightness, (byte) (lightness >> 8), (byte) hue, (byte) (hue >> 8),
                        (byte) saturation, (byte) (saturation >> 8)}));
            }
        } else if (opcode == Opcode.SCENE_STORE.value || opcode == Opcode.SCENE_STORE_NOACK.value) {
            if (params.length != 2 || uint16(params, 0) == 0) {
                return replies;
            }
            int number = uint16(params, 0);
            int status;
            if (!scenes.containsKey(number) && scenes.size() >= SCENE_REGISTER_SIZE) {
                status = SCENE_REGISTER_FULL;
            } else {
                scenes.put(number, new int[]{onOff, lightness, hue, saturation, temperature, deltaUV});
                currentScene = number;
                status = SCENE_SUCCESS;
            }
            if (opcode == Opcode.SCENE_STORE.value) {
                replies.add(new Pdu(src, Opcode.SCENE_REG_STATUS.value, sceneRegisterStatus(status)));
            }
        } else if (opcode == Opcode.SCENE_DEL.value || opcode == Opcode.SCENE_DEL_NOACK.value) {
            if (params.length != 2 || uint16(params, 0) == 0) {
                return replies;
            }
            int number = uint16(params, 0);
            scenes.remove(number);
            if (currentScene == number) {
                currentScene = 0;
            }
            if (opcode == Opcode.SCENE_DEL.value) {
                replies.add(new Pdu(src, Opcode.SCENE_REG_STATUS.value, sceneRegisterStatus(SCENE_SUCCESS)));
            }
        } else if (opcode == Opcode.SCENE_RECALL.value || opcode == Opcode.SCENE_RECALL_NOACK.value) {
            if ((params.length != 3 && params.length != 5) || uint16(params, 0) == 0) {
                return replies;
            }
            int number = uint16(params, 0);
            int[] stored = scenes.get(number);
            int status;
            if (stored == null) {
                status = SCENE_NOT_FOUND;
            } else {
                onOff = stored[0];
                lightness = stored[1];
                if (lightness > 0) {
                    lastLightness = lightness;
                }
                hue = stored[2];
                saturation = stored[3];
                temperature = stored[4];
                deltaUV = stored[5];
                currentScene = number;
                status = SCENE_SUCCESS;
            }
            if (opcode == Opcode.SCENE_RECALL.value) {
                replies.add(new Pdu(src, Opcode.SCENE_STATUS.value,
                        new byte[]{(byte) status, (byte) currentScene, (byte) (currentScene >> 8)}));
            }
        } else if (opcode == Opcode.SCENE_BUTTON_CODE.value) {
            if (params.length != 3) {
                return replies;
            }
            buttonScenes.put(params[2] & 0xFF, uint16(params, 0));
            if (replyWanted) {
                replies.add(new Pdu(src, Opcode.SCENE_REG_STATUS.value, sceneRegisterStatus(SCENE_SUCCESS)));
            }
        }
        return replies;
    }

    private void setOnOff(int value) {
        if (value == 1) {
            lightness = lastLightness;
            onOff = 1;
        } else {
            if (lightness > 0) {
                lastLightness = lightness;
            }
            lightness = 0;
            onOff = 0;
        }
    }

    private void setLightness(int value) {
        lightness = value;
        if (value > 0) {
            lastLightness = value;
            onOff = 1;
        } else {
            onOff = 0;
        }
    }

    /**
     * Status Code, Current Scene, then every stored scene number (uint16 LE each).
     */
    private byte[] sceneRegisterStatus(int status) {
        byte[] data = new byte[3 + scenes.size() * 2];
        data[0] = (byte) status;
        data[1] = (byte) currentScene;
        data[2] = (byte) (currentScene >> 8);
        int i = 3;
        for (int number : scenes.keySet()) {
            data[i++] = (byte) number;
            data[i++] = (byte) (number >> 8);
        }
        return data;
    }

    private static int uint16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }
}
