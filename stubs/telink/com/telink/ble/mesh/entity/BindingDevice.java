package com.telink.ble.mesh.entity;

/**
 * Stand-in for the BLE-mesh library's node being bound, because the library is not part of this
 * tree. In: the node's primary address and the application key index to bind. Out, after
 * success: the node's Composition Data page 0, read during binding.
 */
public class BindingDevice {

    private final int meshAddress;

    private final int appKeyIndex;

    private CompositionData compositionData;

    public BindingDevice(int meshAddress, int appKeyIndex) {
        this.meshAddress = meshAddress;
        this.appKeyIndex = appKeyIndex;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public CompositionData getCompositionData() {
        return compositionData;
    }

    public void setCompositionData(CompositionData compositionData) {
        this.compositionData = compositionData;
    }
}
