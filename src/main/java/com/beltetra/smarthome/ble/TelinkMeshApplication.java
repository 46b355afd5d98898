package com.beltetra.smarthome.ble;

import android.app.Application;

import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventHandler;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application base that holds the mesh network (loaded or created in onCreate) and receives every
 * mesh event (it is the handler given to MeshService.init). Each event goes to the listeners added
 * for its type; Generic OnOff Status reports also set the on/off state of the node they come from.
 */
public class TelinkMeshApplication extends Application implements EventHandler {

    private static TelinkMeshApplication mThis;

    private MeshInfo meshInfo;

    private final Map<String, List<EventListener<String>>> eventListeners = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mThis = this;
        initMesh();
    }

    public static TelinkMeshApplication getInstance() {
        return mThis;
    }

    public MeshInfo getMeshInfo() {
        if (meshInfo == null) {
            initMesh();
        }
        return meshInfo;
    }

    private void initMesh() {
        meshInfo = MeshInfo.load(this);
        if (meshInfo == null) {
            meshInfo = MeshInfo.createNewMesh();
            meshInfo.saveOrUpdate(this);
        }
    }

    public void addEventListener(String eventType, EventListener<String> listener) {
        List<EventListener<String>> listeners = eventListeners.get(eventType);
        if (listeners == null) {
            listeners = new ArrayList<>();
            eventListeners.put(eventType, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the listener from every event type it was added for.
     */
    public void removeEventListener(EventListener<String> listener) {
        for (List<EventListener<String>> listeners : eventListeners.values()) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onEventHandle(Event<String> event) {
        if (event instanceof StatusNotificationEvent) {
            NotificationMessage notificationMessage = ((StatusNotificationEvent) event).getNotificationMessage();
            if (notificationMessage.getStatusMessage() instanceof OnOffStatusMessage) {
                NodeInfo node = getMeshInfo().getDeviceByMeshAddress(notificationMessage.getSrc());
                if (node != null) {
                    node.setOnOff(((OnOffStatusMessage) notificationMessage.getStatusMessage()).getPresentOnOff());
                }
            }
        }
        List<EventListener<String>> listeners = eventListeners.get(event.getType());
        if (listeners != null) {
            // A copy, as a listener may remove itself (e.g. by finishing its screen) while handling.
            for (EventListener<String> listener : new ArrayList<>(listeners)) {
                listener.performed(event);
            }
        }
    }
}
