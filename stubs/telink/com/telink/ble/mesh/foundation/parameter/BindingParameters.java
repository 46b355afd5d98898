package com.telink.ble.mesh.foundation.parameter;

import com.telink.ble.mesh.entity.BindingDevice;

/**
 * Stand-in for the BLE-mesh library's key-binding request, because the library is not part of
 * this tree: the provisioned node and the application key to bind to its models.
 */
public class BindingParameters {

    private final BindingDevice bindingDevice;

    public BindingParameters(BindingDevice bindingDevice) {
        this.bindingDevice = bindingDevice;
    }

    public BindingDevice getBindingDevice() {
        return bindingDevice;
    }
}
