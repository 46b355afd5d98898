package com.telink.ble.mesh.core.message;

/**
 * Stand-in for the BLE-mesh library's SIG model table, because the library is not part of this
 * tree. Model ids are those of the Bluetooth mesh model specification; only the server models a
 * simulated light has are listed.
 */
public enum MeshSigModel {

    SIG_MD_CFG_SERVER(0x0000),
    SIG_MD_G_ONOFF_S(0x1000),
    SIG_MD_G_LEVEL_S(0x1002),
    SIG_MD_SCENE_S(0x1203),
    SIG_MD_SCENE_SETUP_S(0x1204),
    SIG_MD_LIGHTNESS_S(0x1300),
    SIG_MD_LIGHT_CTL_S(0x1303),
    SIG_MD_LIGHT_CTL_TEMP_S(0x1306),
    SIG_MD_LIGHT_HSL_S(0x1307),
    SIG_MD_LIGHT_HSL_HUE_S(0x130A),
    SIG_MD_LIGHT_HSL_SAT_S(0x130B);

    public final int modelId;

    MeshSigModel(int modelId) {
        this.modelId = modelId;
    }
}
