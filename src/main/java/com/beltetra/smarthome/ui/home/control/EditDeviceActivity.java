/*
 * Shows one home device's name and id and lets the user rename, share, report a problem, update
 * firmware or delete it. Renaming goes through an HTTP call. Version lookup, firmware update and
 * Wi-Fi unbind are published over MQTT, and their replies come back as EventBus events that
 * eventBus handles on the main thread. Bluetooth mesh devices are instead reset with a mesh
 * message and dropped from the local mesh data after a fixed delay. The version lookup starts
 * during onCreate, and a firmware update does nothing until that reply has stored a version.
 */
package com.beltetra.smarthome.ui.home.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telink.ble.mesh.core.message.config.NodeResetMessage;
import com.telink.ble.mesh.foundation.MeshService;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.base.DeviceType;
import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.http.RetrofitHelper;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.response.DeviceVersion;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.home.ShareDeviceListActivity;
import com.beltetra.smarthome.ui.my.CommonListActivity;
import com.beltetra.smarthome.ui.requestmodel.ModifyDeviceNameRequest;
import com.beltetra.smarthome.util.ActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDeviceActivity extends BaseActivity {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.deviceName)
    TextView deviceName;
    @BindView(R.id.deviceId)
    TextView deviceId;
    @BindView(R.id.shareBtn)
    View shareBtn;
    @BindView(R.id.problemBtn)
    View problemBtn;
    @BindView(R.id.updateFirmwareBtn)
    View updateFirmwareBtn;
    @BindView(R.id.delDevBtn)
    View delDevBtn;
    /**
     * Device passed in through the "HomeDevice" intent extra; a successful rename updates its name
     * in place, so a later share sends the new name.
     */
    private HomeDevice homeDevice;
    /**
     * Mesh node found by the device's mesh address; kick-out reads its address.
     */
    private NodeInfo deviceInfo;
    /**
     * Stays null until a "device/version" reply with code 200 arrives, and updateDeviceFireware
     * does nothing while it is null.
     */
    private DeviceVersion deviceVersion;
    /**
     * Created along with the activity, so the kick-out timers run on the thread that builds the
     * activity.
     */
    private Handler delayHandler = new Handler();
    /**
     * True when the reset target is the node the phone is directly connected to; it picks the
     * longer of the two waits in kickOut.
     */
    private boolean kickDirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_device);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, this lets MQTT replies reach eventBus only
        // while this screen exists.
        EventBus.getDefault().register(this);
        homeDevice = (HomeDevice) getIntent().getSerializableExtra("HomeDevice");
        // Reads the homeDevice set just above; the lookup goes through the app-wide mesh data,
        // keyed by the mesh address the device record carries.
        deviceInfo = TelinkMeshApplication.getInstance().getMeshInfo().getDeviceByMeshAddress(homeDevice.getMeshAddress());
        init();
    }

    private void init() {
        titleTextView.setText("编辑设备");
        deviceName.setText(homeDevice.getName());
        deviceId.setText(homeDevice.getSub_device_id());
        // Sent at start so the version can be known before the user taps update; the reply is
        // handled in eventBus.
        searchDeviceVersion();
        // Only a sub-device id of exactly "0" keeps share, firmware update and delete visible; any
        // other id, such as "3", leaves only rename and the problem list.
        if (!homeDevice.getSub_device_id().equals("0")) {
            shareBtn.setVisibility(View.GONE);
            updateFirmwareBtn.setVisibility(View.GONE);
            delDevBtn.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves every clickable view, and each id listed here needs a matching case
     * below.
     */
    @OnClick({R.id.shareBtn, R.id.problemBtn, R.id.updateFirmwareBtn, R.id.delDevBtn, R.id.editDevNameBtn, R.id.backImgView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shareBtn:
                Intent intent = new Intent(EditDeviceActivity.this, ShareDeviceListActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                startActivity(intent);
                break;
            case R.id.problemBtn:
                ActivityUtil.commonPage(this, CommonListActivity.class, 1);
                break;
            case R.id.updateFirmwareBtn:
                updateDeviceFireware();
                break;
            case R.id.delDevBtn:
                unbindDeviceDialog();
                break;
            case R.id.editDevNameBtn:
                modifyDeviceNameDialog();
                break;
            case R.id.backImgView:
                finish();
                break;
        }
    }

    private void modifyDeviceNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改设备名称");
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.edit_layout, null);
        final EditText editText = textEntryView.findViewById(R.id.deviceName);
        editText.setText(homeDevice.getName());
        builder.setView(textEntryView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString();
                // An empty entry closes the dialog without sending anything, so this path never
                // sets a blank name.
                if (!TextUtils.isEmpty(name)) {
                    modifyDeviceNameRequest(name);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    private void modifyDeviceNameRequest(String deviceName) {
        // The request carries the stored user's uuid and session along with the device uuid.
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        ModifyDeviceNameRequest request = new ModifyDeviceNameRequest();
        request.setUser_uuid(userInfo.getUuid());
        request.setUser_session(userInfo.getSession());
        request.setDevice_name(deviceName);
        request.setDevice_uuid(homeDevice.getDevice_uuid());
        request.setPermit(1);
        // The callback runs on the main thread, which is why it can set the label directly.
        RetrofitHelper.getmIdeaApiService().namemodify(request).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                Result<String> result = response.body();
                if (result == null) {//HTTP 错误时没有响应体
                    ToastUtils.show(R.string.bad_network);
                    return;
                }
                // On code 200 both the label and the in-memory device are updated; otherwise the
                // server's message is shown.
                if (result.getCode() == 200) {
                    EditDeviceActivity.this.deviceName.setText(deviceName);
                    homeDevice.setName(deviceName);
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // Transport failures, such as no connection, end here with the same toast as an
                // empty body.
                ToastUtils.show(R.string.bad_network);
            }
        });
    }

    /**
     * 踢出设备
     */
    private void kickOut() {
        //发送踢出消息
        MeshService.getInstance().sendMeshMessage(new NodeResetMessage(deviceInfo.meshAddress));
        // Read after the reset is sent; when true the wait below is 10 seconds instead of the 3
        // seconds used for any other node.
        kickDirect = deviceInfo.meshAddress == MeshService.getInstance().getDirectConnectedNodeAddress();

        //目标设备为其他节点
        if (!kickDirect) {
            // For other nodes the local record is dropped after 3 * 1000 ms.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onKickOutFinish();
                }
            }, 3 * 1000);
            return;
        }

        //目标设备为直连设备，等待更长时间后删除该节点信息
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onKickOutFinish();
            }
        }, 10 * 1000);
    }

    private void onKickOutFinish() {
        // Clears any other pending kick-out run, so the removal is done once.
        delayHandler.removeCallbacksAndMessages(null);
        // Drops the node from the mesh service first, then from the stored mesh info, which
        // saveOrUpdate then persists.
        MeshService.getInstance().removeDevice(deviceInfo.meshAddress);
        TelinkMeshApplication.getInstance().getMeshInfo().removeDeviceByMeshAddress(deviceInfo.meshAddress);
        TelinkMeshApplication.getInstance().getMeshInfo().saveOrUpdate(this);
        // As on the unbind path, RESULT_OK tells the caller that the device is gone.
        setResult(RESULT_OK);
        finish();
    }

    private void unbindDeviceDialog() {
        // The custom layout is set on the window after show(), since showing the dialog installs
        // its own content and would replace an earlier one.
        final AlertDialog alertDialog = new AlertDialog.Builder(EditDeviceActivity.this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_common_ok);
        TextView msgTv = window.findViewById(R.id.msgTv);
        msgTv.setText("确定删除设备?");
        window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only BLE and Wi-Fi types act; any other type just closes the dialog. The BLE
                // path finishes by itself after its delay, while the Wi-Fi path waits for the MQTT
                // reply in eventBus.
                if (homeDevice.getDevice_type() == DeviceType.DEVICE_BLE) {
                    kickOut();
                } else if (homeDevice.getDevice_type() == DeviceType.DEVICE_WIFI) {
                    unbindDevice();
                }
                alertDialog.dismiss();
            }
        });
    }

    private void unbindDevice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_uuid", homeDevice.getDevice_uuid());
            // Every unbind from this screen sends "slave_user_uuid" as "0".
            jsonObject.put("slave_user_uuid", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", jsonObject.toString());
        // When MQTT is down nothing is queued; the user only sees a network toast and must retry.
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance()
                    .publish("device/unbound", 0, jsonObject.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    private void searchDeviceVersion() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_uuid", homeDevice.getDevice_uuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", jsonObject.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance()
                    .publish("device/version", 0, jsonObject.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    private void updateDeviceFireware() {
        // Returns silently, with no toast, until a version reply has been stored.
        if (deviceVersion == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_uuid", homeDevice.getDevice_uuid());
            // The stored version's fields go into the payload as received.
            jsonObject.put("id", deviceVersion.getId());
            jsonObject.put("host", deviceVersion.getHost());
            jsonObject.put("port", deviceVersion.getPort());
            jsonObject.put("file", deviceVersion.getFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", jsonObject.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance()
                    .publish("device/firmware", 0, jsonObject.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent defaultEvent) {
        // Topics are matched exactly against the ones published in this class; events on any other
        // topic are ignored.
        if (defaultEvent.getTopic().equals("device/unbound")) {
            Gson gson = new Gson();
            Result<String> result = gson.fromJson(defaultEvent.getMessage(), new TypeToken<Result<String>>() {
            }.getType());
            // On code 200 the Wi-Fi delete flow ends here, the same way onKickOutFinish ends the
            // mesh one.
            if (result.getCode() == 200) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show(result.getMsg());
            }
        } else if (defaultEvent.getTopic().equals("device/version")) {
            Gson gson = new Gson();
            Result<DeviceVersion> result = gson.fromJson(defaultEvent.getMessage(), new TypeToken<Result<DeviceVersion>>() {
            }.getType());
            if (result.getCode() == 200) {
                // Kept for updateDeviceFireware; a later version reply replaces it.
                deviceVersion = result.getData();
            } else {
                ToastUtils.show(result.getMsg());
            }
        } else if (defaultEvent.getTopic().equals("device/firmware")) {
            Gson gson = new Gson();
            Result<String> result = gson.fromJson(defaultEvent.getMessage(), new TypeToken<Result<String>>() {
            }.getType());
            if (result.getCode() == 200) {
                ToastUtils.show("更新成功");
            } else {
                ToastUtils.show(result.getMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending kick-out timers, so leaving before the 3 or 10 seconds pass skips
        // onKickOutFinish and the local mesh record stays.
        delayHandler.removeCallbacksAndMessages(null);
    }
}
