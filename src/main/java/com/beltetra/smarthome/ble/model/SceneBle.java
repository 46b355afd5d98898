package com.beltetra.smarthome.ble.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A mesh scene: its scene number, its name and the nodes that stored it.
 */
public class SceneBle {

    /**
     * scene number, 1..0xFFFF
     */
    public int id;

    public String name;

    public List<SceneState> states = new ArrayList<>();

    /**
     * Records that the node stored this scene; a node already recorded is kept once.
     */
    public void saveFromDeviceInfo(NodeInfo nodeInfo) {
        for (SceneState state : states) {
            if (state.address == nodeInfo.meshAddress) {
                return;
            }
        }
        SceneState state = new SceneState();
        state.address = nodeInfo.meshAddress;
        states.add(state);
    }

    public void removeByAddress(int address) {
        Iterator<SceneState> iterator = states.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().address == address) {
                iterator.remove();
            }
        }
    }

    public static class SceneState {

        /**
         * primary address of the node
         */
        public int address;
    }
}
