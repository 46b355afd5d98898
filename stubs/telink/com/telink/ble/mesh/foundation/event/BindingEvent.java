package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for the BLE-mesh library's key-binding result, because the library is not part of
 * this tree.
 */
public class BindingEvent extends Event<String> {

    public static final String EVENT_TYPE_BIND_SUCCESS = "com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS";

    public static final String EVENT_TYPE_BIND_FAIL = "com.telink.ble.mesh.EVENT_TYPE_BIND_FAIL";

    private final BindingDevice bindingDevice;

    public BindingEvent(String type, BindingDevice bindingDevice) {
        super(type);
        this.bindingDevice = bindingDevice;
    }

    public BindingDevice getBindingDevice() {
        return bindingDevice;
    }
}
