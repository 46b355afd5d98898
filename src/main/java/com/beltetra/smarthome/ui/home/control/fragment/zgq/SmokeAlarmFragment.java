/*
 * Shows one smoke detector sub-device and reacts to its MQTT traffic. The device arrives as a
 * serialized argument and is restored in onCreate. onCreateView then binds the views, subscribes
 * to the event bus and asks the gateway for the current status. Replies come back through eventBus
 * on the main thread. Status updates set the alarm text, tamper text and battery icon, and online
 * or event notices for this device show or hide the offline popup. The subscription lasts from
 * onCreateView to onDestroyView.
 */
package com.beltetra.smarthome.ui.home.control.fragment.zgq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.DeviceOnlineInfo;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.home.control.EditDeviceActivity;
import com.beltetra.smarthome.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 烟雾探测器
 */
public class SmokeAlarmFragment extends BaseFragment {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.stautsTv)
    TextView stautsTv;
    @BindView(R.id.batteryTv)
    TextView batteryTv;
    @BindView(R.id.powerImg)
    ImageView powerImg;
    /**
     * Restored from the arguments in onCreate and read by init, the click handler and every event
     * branch; without arguments it stays null and init fails on it.
     */
    private HomeDevice homeDevice;

    /**
     * The key "HomeDevice" matches the one onCreate reads, and keeping the device in the arguments
     * lets it come back when the fragment is recreated.
     */
    public static SmokeAlarmFragment newInstance(HomeDevice homeDevice) {
        SmokeAlarmFragment smokeAlarmFragment = new SmokeAlarmFragment();
        Bundle args = new Bundle();
        args.putSerializable("HomeDevice", homeDevice);
        smokeAlarmFragment.setArguments(args);
        return smokeAlarmFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeDevice = (HomeDevice) getArguments().getSerializable("HomeDevice");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set again on every resume, including on return from the edit screen.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.bodyColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smoke_alarm, container, false);
        ButterKnife.bind(this, view);
        // Registered before init sends the status request, so the reply cannot arrive before this
        // fragment is listening. It is unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    private void init() {
        titleTextView.setText(homeDevice.getName());
        MqttSendTopicUtil.getGateDeviceStatus(homeDevice);
    }

    @OnClick({R.id.backImgView, R.id.rightImgView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImgView:
                getActivity().finish();
                break;
            case R.id.rightImgView:
                Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // Request code 0 is used. onActivityResult only passes the result to the
                // superclass, so nothing here reloads the device after editing.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent defaultEvent) throws JSONException {
        // The message is parsed before the topic is checked, so a message on any topic that is not
        // a JSON object throws JSONException before any branch runs.
        JSONObject json = new JSONObject(defaultEvent.getMessage());

        if (defaultEvent.getTopic().equals("device/status")) {//设备返回
            // Status replies for other sub-devices share this topic and are dropped by this id
            // comparison, and a reply without sub_device_id is dropped too.
            if (json.has("sub_device_id") && json.getString("sub_device_id").equals(homeDevice.getSub_device_id())) {

                JSONObject command = json.getJSONObject("command");

                // Values arrive as strings and are parsed as integers, so a non-numeric value
                // throws NumberFormatException. For example, Alarm "1" gives 烟雾报警 in red, and "0"
                // gives 正常 in white.
                if (command.has("Alarm")) {
                    stautsTv.setText(Integer.parseInt(command.getString("Alarm")) > 0 ? "烟雾报警" : "正常");
                    stautsTv.setTextColor(Integer.parseInt(command.getString("Alarm")) > 0 ? getActivity().getColor(R.color.red) : Color.WHITE);
                }
                // Tamper is only read when BatteryLevel is in the same command. BatteryLevel "1"
                // selects the low-battery icon and "0" the full one; Tamper "1" shows the warning
                // and "0" empties the text.
                if (command.has("BatteryLevel")) {
                    if (command.has("Tamper")) {
                        batteryTv.setText(Integer.parseInt(command.getString("Tamper")) > 0 ? "防撬状态异常" : "");
                    }
                    powerImg.setBackgroundResource(Integer.parseInt(command.getString("BatteryLevel")) > 0 ? R.mipmap.ic_power_low : R.mipmap.ic_power_full);
                }

            }


        } else if (defaultEvent.getTopic().equals("device/online")) {//设备上下线通知
            if (!TextUtils.isEmpty(defaultEvent.getMessage())) {
                DeviceOnlineInfo deviceOnlineInfo = new Gson().fromJson(defaultEvent.getMessage(), DeviceOnlineInfo.class);
                // Only a notice whose device_uuid equals this device's toggles the popup; isOnline
                // true hides it and false shows it.
                if (homeDevice.getDevice_uuid().equals(deviceOnlineInfo.getDevice_uuid())) {
                    if (deviceOnlineInfo.isOnline()) {
                        dismissOfflinePopup();
                    } else {
                        showOfflinePopwindow();
                    }
                }
            }

        } else if (defaultEvent.getTopic().equals("device/events")) {//设备事件通知
            // A reply whose data names another device is ignored. Code 1011 shows the offline
            // popup, and any other code hides it.
            if (isForOtherDevice(json, homeDevice)) {
                return;
            }
            if (json.getInt("code") == 1011) {
                showOfflinePopwindow();
            } else {
                dismissOfflinePopup();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView. Without it, the next view creation would
        // register an already registered subscriber, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
    }
}
