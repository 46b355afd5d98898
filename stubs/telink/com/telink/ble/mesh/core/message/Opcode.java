package com.telink.ble.mesh.core.message;

/**
 * Stand-in for the BLE-mesh library's opcode table, because the library is not part of this tree
 * (only two of its messages are). Written from the Bluetooth mesh model specification, with only
 * the opcodes the app's messages and the simulated nodes use.
 *
 * An opcode is kept as an int holding its bytes in the order they go over the air, first byte in
 * the lowest 8 bits: the two-byte opcode 0x8245 is stored as 0x4582 (the convention the given
 * SceneButtonMessage and SceneDeleteMessage rely on). The first byte tells the size: 0xxxxxxx one
 * byte, 10xxxxxx two bytes, 11xxxxxx three bytes (vendor: opcode byte, then the company id, LE).
 */
public enum Opcode {

    // Generic OnOff (0x8202 set, 0x8203 set unacknowledged, 0x8204 status)
    G_ONOFF_SET(0x0282),
    G_ONOFF_SET_NOACK(0x0382),
    G_ONOFF_STATUS(0x0482),

    // Light CTL Temperature (0x8264 set, 0x8265 set unacknowledged, 0x8266 status)
    LIGHT_CTL_TEMP_SET(0x6482),
    LIGHT_CTL_TEMP_SET_NOACK(0x6582),
    LIGHT_CTL_TEMP_STATUS(0x6682),

    // Light HSL (0x8276 set, 0x8277 set unacknowledged, 0x8278 status)
    LIGHT_HSL_SET(0x7682),
    LIGHT_HSL_SET_NOACK(0x7782),
    LIGHT_HSL_STATUS(0x7882),

    // Scene (0x8242 recall, 0x8243 recall unacknowledged, 0x5E status, 0x8245 register status,
    // 0x8246 store, 0x8247 store unacknowledged, 0x829E delete, 0x829F delete unacknowledged)
    SCENE_RECALL(0x4282),
    SCENE_RECALL_NOACK(0x4382),
    SCENE_STATUS(0x5E),
    SCENE_REG_STATUS(0x4582),
    SCENE_STORE(0x4682),
    SCENE_STORE_NOACK(0x4782),
    SCENE_DEL(0x9E82),
    SCENE_DEL_NOACK(0x9F82),

    // Config Node Reset (0x8049) and Node Reset Status (0x804A)
    NODE_RESET(0x4980),
    NODE_RESET_STATUS(0x4A80),

    /**
     * Vendor opcode of the scene-panel button binding (SceneButtonMessage). The tree gives it no
     * value and the panel firmware is not available, so this one is chosen here: vendor opcode
     * byte 0xE0 (11xxxxxx = three-byte vendor opcode, 6-bit opcode 0x20) followed by company id
     * 0xFFFF, the id reserved for tests and never assigned to a company; bytes E0 FF FF.
     */
    SCENE_BUTTON_CODE(0xFFFFE0);

    public final int value;

    Opcode(int value) {
        this.value = value;
    }
}
