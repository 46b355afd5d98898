package com.telink.ble.mesh.foundation;

/**
 * Stand-in for the BLE-mesh library's event sink, because the library is not part of this tree.
 * {@link MeshService#init} takes one; every event of the mesh reaches it on the main thread.
 */
public interface EventHandler {

    void onEventHandle(Event<String> event);
}
