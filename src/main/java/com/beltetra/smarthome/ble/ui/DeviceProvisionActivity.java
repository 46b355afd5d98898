/*
 * Scan, provisioning and binding events from the application's listener registry all arrive in
 * performed, which hands each one to a handler for its type. The field current holds the single
 * device in progress. onDeviceFound and each finish (success or failure) call provisionNext, which
 * starts the first item still waiting, but only when current is empty. So devices are handled one
 * at a time, in the order they were found. The list of DeviceItem rows is both what the adapter
 * draws and the queue of work.
 */
package com.beltetra.smarthome.ble.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ui.BaseActivity;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.BindingEvent;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.foundation.parameter.BindingParameters;
import com.telink.ble.mesh.foundation.parameter.ProvisioningParameters;
import com.telink.ble.mesh.foundation.parameter.ScanParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds BLE mesh lights: scans for unprovisioned devices, lists them, and one after another
 * provisions each (it gets the next free unicast address of MeshInfo), adds it to MeshInfo and
 * binds the default app key to it, saving MeshInfo after each step. Needs MeshService set up
 * (MainActivity does that).
 */
public class DeviceProvisionActivity extends BaseActivity {

    /**
     * An item's state is always one of these texts. provisionNext looks for STATE_WAITING with
     * equals, so a row is queued exactly while it shows that text.
     */
    private static final String STATE_WAITING = "等待添加";
    private static final String STATE_PROVISIONING = "正在配网…";
    private static final String STATE_BINDING = "正在绑定…";
    private static final String STATE_SUCCESS = "添加成功";
    private static final String STATE_PROVISION_FAIL = "配网失败";
    private static final String STATE_BIND_FAIL = "绑定失败";

    private TextView scanStateTv;

    /**
     * Rows in the order found, at most one per MAC address; none is removed while the screen
     * lives.
     */
    private final List<DeviceItem> devices = new ArrayList<>();

    private DeviceAdapter adapter;

    private MeshInfo mesh;

    /**
     * True from onCreate until the scan timeout event; it only picks the status text.
     */
    private boolean scanning;

    /**
     * The device being provisioned or bound; null when none is.
     */
    private DeviceItem current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_provision);
        scanStateTv = findViewById(R.id.scanStateTv);
        ListView deviceListView = findViewById(R.id.deviceListView);
        adapter = new DeviceAdapter();
        deviceListView.setAdapter(adapter);
        findViewById(R.id.backImgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The MeshInfo the application holds, so nodes added here are the ones its OnOff status
        // handling looks up.
        mesh = TelinkMeshApplication.getInstance().getMeshInfo();
        TelinkMeshApplication app = TelinkMeshApplication.getInstance();
        // Each type is registered before startScan so no early event is missed; the application
        // then calls performed for events of these types.
        app.addEventListener(ScanEvent.EVENT_TYPE_DEVICE_FOUND, this);
        app.addEventListener(ScanEvent.EVENT_TYPE_SCAN_TIMEOUT, this);
        app.addEventListener(ProvisioningEvent.EVENT_TYPE_PROVISION_SUCCESS, this);
        app.addEventListener(ProvisioningEvent.EVENT_TYPE_PROVISION_FAIL, this);
        app.addEventListener(BindingEvent.EVENT_TYPE_BIND_SUCCESS, this);
        app.addEventListener(BindingEvent.EVENT_TYPE_BIND_FAIL, this);

        scanning = true;
        updateScanState();
        MeshService.getInstance().startScan(new ScanParameters());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen from every event type so no event reaches it after it is gone, then
        // stops the scan.
        TelinkMeshApplication.getInstance().removeEventListener(this);
        MeshService.getInstance().stopScan();
    }

    @Override
    public void performed(Event<String> event) {
        switch (event.getType()) {
            case ScanEvent.EVENT_TYPE_DEVICE_FOUND:
                onDeviceFound(((ScanEvent) event).getAdvertisingDevice());
                break;
            case ScanEvent.EVENT_TYPE_SCAN_TIMEOUT:
                scanning = false;
                updateScanState();
                break;
            case ProvisioningEvent.EVENT_TYPE_PROVISION_SUCCESS:
                onProvisionSuccess(((ProvisioningEvent) event).getProvisioningDevice());
                break;
            case ProvisioningEvent.EVENT_TYPE_PROVISION_FAIL:
                onFail(STATE_PROVISION_FAIL);
                break;
            case BindingEvent.EVENT_TYPE_BIND_SUCCESS:
                onBindSuccess(((BindingEvent) event).getBindingDevice());
                break;
            case BindingEvent.EVENT_TYPE_BIND_FAIL:
                onFail(STATE_BIND_FAIL);
                break;
        }
    }

    private void onDeviceFound(AdvertisingDevice device) {
        for (DeviceItem item : devices) {
            // A device already listed by MAC is ignored, so a repeated report never queues it
            // twice.
            if (item.mac.equals(device.getAddress())) {
                return;
            }
        }
        DeviceItem item = new DeviceItem();
        item.name = device.getName();
        item.mac = device.getAddress();
        item.deviceUUID = device.getDeviceUUID();
        item.state = STATE_WAITING;
        devices.add(item);
        adapter.notifyDataSetChanged();
        // Refreshes the device count in the status text, then starts this device at once if none
        // is in progress.
        updateScanState();
        provisionNext();
    }

    /**
     * Starts on the first waiting device unless one is in progress.
     */
    private void provisionNext() {
        // While busy, the next waiting device is started from onBindSuccess or onFail once current
        // is cleared.
        if (current != null) {
            return;
        }
        for (DeviceItem item : devices) {
            if (item.state.equals(STATE_WAITING)) {
                current = item;
                item.state = STATE_PROVISIONING;
                adapter.notifyDataSetChanged();
                // The device is offered the next free address. That address only moves on in
                // onProvisionSuccess, so after a provisioning failure the next device is offered
                // the same one.
                ProvisioningDevice provisioningDevice = new ProvisioningDevice(item.mac, item.deviceUUID,
                        mesh.getProvisionIndex());
                MeshService.getInstance().startProvisioning(new ProvisioningParameters(provisioningDevice));
                return;
            }
        }
    }

    private void onProvisionSuccess(ProvisioningDevice device) {
        // Ignores a success for any device other than the current one, and any success that
        // arrives when none is in progress.
        if (current == null || !current.mac.equals(device.getAddress())) {
            return;
        }
        NodeInfo node = new NodeInfo();
        node.meshAddress = device.getUnicastAddress();
        node.macAddress = device.getAddress();
        node.deviceUUID = device.getDeviceUUID();
        node.elementCnt = device.getElementCount();
        node.deviceKey = device.getDeviceKey();
        // The node is recorded, the address counter moved past its elements and MeshInfo saved
        // before binding starts, so a later bind failure still leaves it in the mesh. Example:
        // with provision index 2, a 3-element node takes addresses 2, 3 and 4, and the next device
        // is offered 5.
        mesh.nodes.add(node);
        mesh.increaseProvisionIndex(node.elementCnt);
        mesh.saveOrUpdate(this);

        current.node = node;
        current.state = STATE_BINDING;
        adapter.notifyDataSetChanged();
        // Binds the default app key at the node's primary address; the result comes back as a bind
        // success or bind fail event.
        BindingDevice bindingDevice = new BindingDevice(node.meshAddress, mesh.getDefaultAppKeyIndex());
        MeshService.getInstance().startBinding(new BindingParameters(bindingDevice));
    }

    private void onBindSuccess(BindingDevice device) {
        // Matched by primary address against the node made in onProvisionSuccess; anything else is
        // ignored.
        if (current == null || current.node == null || current.node.meshAddress != device.getMeshAddress()) {
            return;
        }
        // Composition data tells NodeInfo which element addresses hold which models; it is saved
        // together with the node.
        current.node.compositionData = device.getCompositionData();
        mesh.saveOrUpdate(this);
        current.state = STATE_SUCCESS;
        // current must be cleared before provisionNext, or provisionNext would return without
        // starting the next device.
        current = null;
        adapter.notifyDataSetChanged();
        provisionNext();
    }

    /**
     * A device that fails keeps its failure state; a provisioned one stays in MeshInfo, unbound.
     */
    private void onFail(String state) {
        if (current == null) {
            return;
        }
        // A fail event is not matched to a device; it applies to whichever one is current.
        current.state = state;
        current = null;
        adapter.notifyDataSetChanged();
        provisionNext();
    }

    /**
     * While scanning, shows a scanning notice; after the timeout, shows either that nothing was
     * found or how many devices were found.
     */
    private void updateScanState() {
        if (scanning) {
            scanStateTv.setText("正在扫描蓝牙设备…");
        } else if (devices.isEmpty()) {
            scanStateTv.setText("未发现蓝牙设备");
        } else {
            scanStateTv.setText("扫描结束，发现" + devices.size() + "个设备");
        }
    }

    private static class DeviceItem {
        String name;
        String mac;
        byte[] deviceUUID;
        String state;
        /**
         * Set once provisioning succeeds and null before; the binding result is matched against
         * it.
         */
        NodeInfo node;
    }

    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads the devices list directly, so every change is followed by
            // notifyDataSetChanged.
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DeviceProvisionActivity.this)
                        .inflate(R.layout.item_device_provision, parent, false);
            }
            DeviceItem item = devices.get(position);
            ((TextView) convertView.findViewById(R.id.deviceNameTv)).setText(item.name);
            ((TextView) convertView.findViewById(R.id.deviceMacTv)).setText(item.mac);
            ((TextView) convertView.findViewById(R.id.deviceStateTv)).setText(item.state);
            return convertView;
        }
    }
}
