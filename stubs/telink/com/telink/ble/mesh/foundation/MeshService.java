package com.telink.ble.mesh.foundation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.config.ConfigMessage;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.event.BindingEvent;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.foundation.parameter.AutoConnectParameters;
import com.telink.ble.mesh.foundation.parameter.BindingParameters;
import com.telink.ble.mesh.foundation.parameter.ProvisioningParameters;
import com.telink.ble.mesh.foundation.parameter.ScanParameters;
import com.telink.ble.mesh.util.MeshLogger;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the BLE-mesh library's MeshService, because the library is not part of this tree
 * and its radio and the lamps behind it are devices that don't exist here. It keeps a few
 * simulated nodes ({@link SimulatedNode}) and plays the radio and the nodes:
 * - startScan reports the nodes that are not provisioned (ScanEvent), then a scan timeout;
 * - startProvisioning gives a node the network key, the unicast address asked for (or the next
 *   free one) and a new device key, and adds the node to the set-up configuration;
 * - startBinding adds the application key to the node, binds it to all its models and hands back
 *   the node's Composition Data (done directly on the node instead of by config messages);
 * - sendMeshMessage applies the message to every node it reaches (a unicast element address, or
 *   0xFFFF for the primary element of every node; no node subscribes to a group address, since
 *   nothing in the app sends a subscription) when the node is in the set-up network and holds the
 *   key the message is sent with, and each node answers an acknowledged message with the status
 *   its model sends (see SimulatedNode);
 * - autoConnect connects through the known node with the lowest address, and every known, bound
 *   node then reports its on/off state (Generic OnOff Status), standing for the state report of
 *   a connected mesh.
 * Every event goes to the handler given to init, on the main looper, posted after the call.
 * Messages sent while not connected are dropped (sendMeshMessage returns false).
 *
 * Setting: system property {@value #NODES_PROPERTY}, a comma list of the Bluetooth addresses of
 * the simulated nodes, e.g. "A4:C1:38:00:00:01,A4:C1:38:00:00:02" (unset or empty: none). The
 * nodes are made factory-new from the setting when first needed and again whenever init is called
 * from another application instance (a new process, or a new Robolectric test); read in between,
 * a changed setting has no effect.
 *
 * For tests: {@link #getSimulatedNode(int)} returns the provisioned node with that primary
 * address (or null), whose getters show its state.
 */
public class MeshService {

    public static final String NODES_PROPERTY = "smarthome.mesh.nodes";

    private static final String DEVICE_NAME = "Mesh Light";

    private static final int ADDRESS_ALL_NODES = 0xFFFF;

    private static final MeshService INSTANCE = new MeshService();

    private final SecureRandom random = new SecureRandom();

    private Context appContext;

    private EventHandler eventHandler;

    private Handler handler;

    private List<SimulatedNode> nodes;

    private MeshConfiguration configuration;

    private boolean connected;

    private int directAddress;

    private Runnable scanTimeoutTask;

    public static MeshService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EventHandler eventHandler) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            appContext = app;
            nodes = null;
        }
        this.eventHandler = eventHandler;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setupMeshNetwork(MeshConfiguration configuration) {
        this.configuration = configuration;
        connected = false;
        directAddress = 0;
    }

    public void checkBluetoothState() {
        // The simulated adapter is always on, so there is no state change to report.
        MeshLogger.d("bluetooth state: on");
    }

    public void resetDELState(boolean enable) {
        // Data length extension only changes how PDUs are segmented over the air.
        MeshLogger.d("DLE enable: " + enable);
    }

    public void autoConnect(AutoConnectParameters parameters) {
        if (configuration == null) {
            MeshLogger.w("auto connect: no mesh network set up");
            return;
        }
        selectDirectNode();
        if (!connected) {
            MeshLogger.w("auto connect: no node of the network in range");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    return;
                }
                for (SimulatedNode node : nodes()) {
                    if (isKnown(node) && node.appKeys.size() > 0) {
                        dispatchStatus(node.meshAddress, Opcode.G_ONOFF_STATUS.value, new byte[]{(byte) node.getOnOff()});
                    }
                }
            }
        });
    }

    public boolean sendMeshMessage(MeshMessage meshMessage) {
        if (configuration == null || !connected) {
            MeshLogger.w("send mesh message: not connected");
            return false;
        }
        final int dst = meshMessage.getDestinationAddress();
        final int opcode = meshMessage.getOpcode();
        final byte[] params = meshMessage.getParams() == null ? new byte[0] : meshMessage.getParams().clone();
        final int appKeyIndex = meshMessage.getAppKeyIndex();
        final int responseOpcode = meshMessage.getResponseOpcode();
        final boolean deviceKeyUsed = meshMessage instanceof ConfigMessage;
        post(new Runnable() {
            @Override
            public void run() {
                deliver(dst, opcode, params, appKeyIndex, responseOpcode, deviceKeyUsed);
            }
        });
        return true;
    }

    public int getDirectConnectedNodeAddress() {
        return connected ? directAddress : 0;
    }

    public void removeDevice(int meshAddress) {
        if (configuration == null) {
            return;
        }
        configuration.deviceKeyMap.remove(meshAddress);
        if (connected && meshAddress == directAddress) {
            selectDirectNode();
        }
    }

    public void clear() {
        stopScan();
        connected = false;
        directAddress = 0;
        configuration = null;
    }

    public void startScan(ScanParameters parameters) {
        stopScan();
        for (SimulatedNode node : nodes()) {
            if (!node.provisioned) {
                final AdvertisingDevice device = new AdvertisingDevice(node.macAddress, DEVICE_NAME, node.deviceUUID.clone());
                post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(new ScanEvent(ScanEvent.EVENT_TYPE_DEVICE_FOUND, device));
                    }
                });
            }
        }
        scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                scanTimeoutTask = null;
                dispatch(new ScanEvent(ScanEvent.EVENT_TYPE_SCAN_TIMEOUT, null));
            }
        };
        if (handler != null) {
            handler.postDelayed(scanTimeoutTask, parameters.getScanTimeout());
        }
    }

    public void stopScan() {
        if (scanTimeoutTask != null && handler != null) {
            handler.removeCallbacks(scanTimeoutTask);
        }
        scanTimeoutTask = null;
    }

    public void startProvisioning(ProvisioningParameters parameters) {
        final ProvisioningDevice device = parameters.getProvisioningDevice();
        SimulatedNode node = findByMac(device.getAddress());
        final boolean success = configuration != null && node != null && !node.provisioned;
        if (success) {
            int address = device.getUnicastAddress() > 0 ? device.getUnicastAddress() : nextFreeAddress();
            byte[] deviceKey = new byte[16];
            random.nextBytes(deviceKey);
            node.provision(configuration.networkKey, address, deviceKey);
            configuration.deviceKeyMap.put(address, deviceKey.clone());
            device.setUnicastAddress(address);
            device.setDeviceKey(deviceKey);
            device.setElementCount(SimulatedNode.ELEMENT_COUNT);
        }
        post(new Runnable() {
            @Override
            public void run() {
                dispatch(new ProvisioningEvent(success ? ProvisioningEvent.EVENT_TYPE_PROVISION_SUCCESS
                        : ProvisioningEvent.EVENT_TYPE_PROVISION_FAIL, device));
            }
        });
    }

    public void startBinding(BindingParameters parameters) {
        final BindingDevice device = parameters.getBindingDevice();
        SimulatedNode node = findKnown(device.getMeshAddress());
        byte[] appKey = configuration == null ? null : configuration.appKeyMap.get(device.getAppKeyIndex());
        final boolean success = node != null && appKey != null;
        if (success) {
            node.appKeys.put(device.getAppKeyIndex(), appKey.clone());
            device.setCompositionData(node.getCompositionData());
        }
        post(new Runnable() {
            @Override
            public void run() {
                dispatch(new BindingEvent(success ? BindingEvent.EVENT_TYPE_BIND_SUCCESS
                        : BindingEvent.EVENT_TYPE_BIND_FAIL, device));
            }
        });
    }

    /**
     * For tests: the provisioned simulated node whose primary address is {@code meshAddress}.
     */
    public SimulatedNode getSimulatedNode(int meshAddress) {
        for (SimulatedNode node : nodes()) {
            if (node.provisioned && node.meshAddress == meshAddress) {
                return node;
            }
        }
        return null;
    }

    private void deliver(int dst, int opcode, byte[] params, int appKeyIndex, int responseOpcode, boolean deviceKeyUsed) {
        if (configuration == null || !connected) {
            return;
        }
        List<SimulatedNode.Pdu> replies = new ArrayList<>();
        for (SimulatedNode node : nodes()) {
            if (!inNetwork(node)) {
                continue;
            }
            int element;
            if (dst == ADDRESS_ALL_NODES) {
                element = 0;
            } else if (dst >= node.meshAddress && dst < node.meshAddress + SimulatedNode.ELEMENT_COUNT) {
                element = dst - node.meshAddress;
            } else {
                continue;
            }
            if (deviceKeyUsed) {
                if (dst == ADDRESS_ALL_NODES || !Arrays.equals(configuration.deviceKeyMap.get(node.meshAddress), node.deviceKey)) {
                    continue;
                }
            } else {
                byte[] appKey = configuration.appKeyMap.get(appKeyIndex);
                if (appKey == null || !Arrays.equals(appKey, node.appKeys.get(appKeyIndex))) {
                    continue;
                }
            }
            int address = node.meshAddress;
            replies.addAll(node.receive(element, opcode, params, deviceKeyUsed, responseOpcode != MeshMessage.OPCODE_INVALID));
            // A node reset leaves the network; the connection through it is lost and another
            // known node takes over.
            if (!node.provisioned && address == directAddress) {
                selectDirectNode();
            }
        }
        boolean answered = false;
        for (SimulatedNode.Pdu reply : replies) {
            answered |= reply.opcode == responseOpcode;
            dispatchStatus(reply.src, reply.opcode, reply.params);
        }
        if (responseOpcode != MeshMessage.OPCODE_INVALID && !answered) {
            MeshLogger.w(String.format(Locale.ROOT, "no reply with opcode %04X to opcode %04X sent to %04X",
                    responseOpcode, opcode, dst));
        }
    }

    private void dispatchStatus(int src, int opcode, byte[] params) {
        NotificationMessage notificationMessage = new NotificationMessage(src, opcode, params);
        StatusMessage statusMessage = notificationMessage.getStatusMessage();
        if (statusMessage != null) {
            dispatch(new StatusNotificationEvent(statusMessage.getClass().getName(), notificationMessage));
        }
    }

    private void dispatch(Event<String> event) {
        if (eventHandler != null) {
            eventHandler.onEventHandle(event);
        }
    }

    private void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    private void selectDirectNode() {
        directAddress = 0;
        for (SimulatedNode node : nodes()) {
            if (isKnown(node) && (directAddress == 0 || node.meshAddress < directAddress)) {
                directAddress = node.meshAddress;
            }
        }
        connected = directAddress != 0;
    }

    private int nextFreeAddress() {
        int next = configuration.localAddress + 1;
        for (int i = 0; i < configuration.deviceKeyMap.size(); i++) {
            int address = configuration.deviceKeyMap.keyAt(i);
            int count = findKnown(address) != null ? SimulatedNode.ELEMENT_COUNT : 1;
            next = Math.max(next, address + count);
        }
        return next;
    }

    private boolean inNetwork(SimulatedNode node) {
        return configuration != null && node.provisioned && Arrays.equals(node.networkKey, configuration.networkKey);
    }

    private boolean isKnown(SimulatedNode node) {
        return inNetwork(node) && configuration.deviceKeyMap.get(node.meshAddress) != null;
    }

    private SimulatedNode findKnown(int meshAddress) {
        for (SimulatedNode node : nodes()) {
            if (isKnown(node) && node.meshAddress == meshAddress) {
                return node;
            }
        }
        return null;
    }

    private SimulatedNode findByMac(String mac) {
        for (SimulatedNode node : nodes()) {
            if (node.macAddress.equalsIgnoreCase(mac)) {
                return node;
            }
        }
        return null;
    }

    private List<SimulatedNode> nodes() {
        if (nodes == null) {
            List<SimulatedNode> list = new ArrayList<>();
            for (String entry : System.getProperty(NODES_PROPERTY, "").split(",")) {
                String mac = entry.trim().toUpperCase(Locale.ROOT);
                boolean listed = false;
                for (SimulatedNode node : list) {
                    listed |= node.macAddress.equals(mac);
                }
                if (!mac.isEmpty() && !listed) {
                    list.add(new SimulatedNode(mac));
                }
            }
            nodes = list;
        }
        return nodes;
    }
}
