package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for the BLE-mesh library's event of a received status, because the library is not
 * part of this tree. Its type is the class name of the parsed status message (for example
 * SceneRegisterStatusMessage.class.getName()).
 */
public class StatusNotificationEvent extends Event<String> {

    private final NotificationMessage notificationMessage;

    public StatusNotificationEvent(String type, NotificationMessage notificationMessage) {
        super(type);
        this.notificationMessage = notificationMessage;
    }

    public NotificationMessage getNotificationMessage() {
        return notificationMessage;
    }
}
