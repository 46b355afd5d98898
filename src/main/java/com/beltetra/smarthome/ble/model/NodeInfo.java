package com.beltetra.smarthome.ble.model;

import android.util.SparseBooleanArray;

import com.telink.ble.mesh.core.message.MeshSigModel;
import com.telink.ble.mesh.entity.CompositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A provisioned mesh node, kept in {@link MeshInfo#nodes}. Element i of the node has address
 * meshAddress + i; which models each element holds comes from the Composition Data read when
 * the app key was bound (null before that).
 */
public class NodeInfo {

    /**
     * unicast address of the primary element
     */
    public int meshAddress;

    public String macAddress;

    public byte[] deviceUUID;

    public int elementCnt;

    public byte[] deviceKey;

    public CompositionData compositionData;

    /**
     * last colour temperature set from the lamp screen, 0..100
     */
    public int temp;

    /**
     * -1 offline (no report since the app started), 0 off, 1 on; kept from Generic OnOff Status
     * reports and not persisted.
     */
    private transient int onOff = -1;

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    /**
     * @return element address -> true for each element holding a Light Lightness Server, or null
     * when there is none
     */
    public SparseBooleanArray getLumEleInfo() {
        return getEleInfo(MeshSigModel.SIG_MD_LIGHTNESS_S.modelId);
    }

    /**
     * @return element address -> true for each element holding a Light CTL Temperature Server, or
     * null when there is none
     */
    public SparseBooleanArray getTempEleInfo() {
        return getEleInfo(MeshSigModel.SIG_MD_LIGHT_CTL_TEMP_S.modelId);
    }

    /**
     * @return the address of the first element holding the SIG model, or -1 when none does
     */
    public int getTargetEleAdr(int modelId) {
        if (compositionData == null) {
            return -1;
        }
        for (int i = 0; i < compositionData.elements.size(); i++) {
            if (compositionData.elements.get(i).sigModels.contains(modelId)) {
                return meshAddress + i;
            }
        }
        return -1;
    }

    /**
     * @return the addresses of the elements holding a Generic OnOff Server
     */
    public List<Integer> getOnOffEleAdrList() {
        List<Integer> addresses = new ArrayList<>();
        if (compositionData != null) {
            for (int i = 0; i < compositionData.elements.size(); i++) {
                if (compositionData.elements.get(i).sigModels.contains(MeshSigModel.SIG_MD_G_ONOFF_S.modelId)) {
                    addresses.add(meshAddress + i);
                }
            }
        }
        return addresses;
    }

    private SparseBooleanArray getEleInfo(int modelId) {
        if (compositionData == null) {
            return null;
        }
        SparseBooleanArray eleInfo = new SparseBooleanArray();
        for (int i = 0; i < compositionData.elements.size(); i++) {
            if (compositionData.elements.get(i).sigModels.contains(modelId)) {
                eleInfo.put(meshAddress + i, true);
            }
        }
        return eleInfo.size() == 0 ? null : eleInfo;
    }
}
