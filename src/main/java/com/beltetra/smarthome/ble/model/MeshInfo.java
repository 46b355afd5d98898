package com.beltetra.smarthome.ble.model;

import android.content.Context;

import com.google.gson.Gson;
import com.telink.ble.mesh.foundation.MeshConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's mesh network: its keys, the provisioner's own address, the next unicast address to
 * give, the provisioned nodes and the mesh scenes. Saved as Gson JSON in the app's files dir.
 */
public class MeshInfo {

    private static final String FILE_NAME = "mesh_info.json";

    private static final int SCENE_ID_MAX = 0xFFFF;

    public int netKeyIndex;

    public byte[] networkKey;

    public int appKeyIndex;

    public byte[] appKey;

    public int ivIndex;

    /**
     * unicast address of this phone (the provisioner)
     */
    public int localAddress;

    /**
     * next unicast address to give a provisioned node
     */
    public int provisionIndex;

    public List<NodeInfo> nodes = new ArrayList<>();

    public List<SceneBle> scenes = new ArrayList<>();

    /**
     * A new network with random keys; the phone takes address 1 and nodes start at 2.
     */
    public static MeshInfo createNewMesh() {
        SecureRandom random = new SecureRandom();
        MeshInfo meshInfo = new MeshInfo();
        meshInfo.networkKey = new byte[16];
        random.nextBytes(meshInfo.networkKey);
        meshInfo.appKey = new byte[16];
        random.nextBytes(meshInfo.appKey);
        meshInfo.localAddress = 1;
        meshInfo.provisionIndex = 2;
        return meshInfo;
    }

    /**
     * @return the saved network, or null when none is saved or it can't be read
     */
    public static MeshInfo load(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, MeshInfo.class);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveOrUpdate(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getDefaultAppKeyIndex() {
        return appKeyIndex;
    }

    public int getProvisionIndex() {
        return provisionIndex;
    }

    /**
     * Moves past the addresses taken by a node that has {@code elementCnt} elements.
     */
    public void increaseProvisionIndex(int elementCnt) {
        provisionIndex += elementCnt;
    }

    /**
     * @return the node whose primary address is meshAddress, or null
     */
    public NodeInfo getDeviceByMeshAddress(int meshAddress) {
        for (NodeInfo node : nodes) {
            if (node.meshAddress == meshAddress) {
                return node;
            }
        }
        return null;
    }

    public void removeDeviceByMeshAddress(int meshAddress) {
        Iterator<NodeInfo> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().meshAddress == meshAddress) {
                iterator.remove();
            }
        }
    }

    public MeshConfiguration convertToConfiguration() {
        MeshConfiguration configuration = new MeshConfiguration();
        configuration.netKeyIndex = netKeyIndex;
        configuration.networkKey = networkKey;
        configuration.appKeyMap.put(appKeyIndex, appKey);
        configuration.ivIndex = ivIndex;
        configuration.localAddress = localAddress;
        for (NodeInfo node : nodes) {
            if (node.deviceKey != null) {
                configuration.deviceKeyMap.put(node.meshAddress, node.deviceKey);
            }
        }
        return configuration;
    }

    /**
     * @return the lowest scene number (1..0xFFFF) no scene uses, or -1 when all are used
     */
    public int allocSceneId() {
        for (int id = 1; id <= SCENE_ID_MAX; id++) {
            if (getSceneById(id) == null) {
                return id;
            }
        }
        return -1;
    }

    /**
     * @return the scene with that number, or null
     */
    public SceneBle getSceneById(int id) {
        for (SceneBle scene : scenes) {
            if (scene.id == id) {
                return scene;
            }
        }
        return null;
    }

    /**
     * Adds the scene, or when one with its id exists, gives that one the name and states.
     */
    public void saveScene(SceneBle scene) {
        SceneBle local = getSceneById(scene.id);
        if (local == null) {
            scenes.add(scene);
        } else {
            local.name = scene.name;
            local.states = scene.states;
        }
    }
}
