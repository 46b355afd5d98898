package com.telink.ble.mesh.foundation;

/**
 * Stand-in for the BLE-mesh library's event listener, because the library is not part of this
 * tree.
 */
public interface EventListener<T> {

    void performed(Event<T> event);
}
