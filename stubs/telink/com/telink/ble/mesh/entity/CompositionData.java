package com.telink.ble.mesh.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BLE-mesh library's Composition Data (page 0), because the library is not part
 * of this tree: the node's elements in order (element i has address primary + i) and the models
 * each holds. SIG model ids are 16-bit; vendor model ids are company id (low 16 bits) and model
 * id (high 16 bits).
 */
public class CompositionData {

    public List<Element> elements = new ArrayList<>();

    public static class Element {

        public List<Integer> sigModels = new ArrayList<>();

        public List<Integer> vendorModels = new ArrayList<>();
    }
}
