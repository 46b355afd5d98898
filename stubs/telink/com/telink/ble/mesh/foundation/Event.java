package com.telink.ble.mesh.foundation;

/**
 * Stand-in for the BLE-mesh library's event, because the library is not part of this tree. An
 * event has a type (never null); subclasses carry what happened.
 */
public class Event<T> {

    private final T type;

    public Event(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
