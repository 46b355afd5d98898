/*
 * Shows one temperature and humidity sensor sub-device and follows its MQTT messages. The device
 * is passed as a serialized argument and restored in onCreate. onCreateView binds the views,
 * subscribes to the event bus and requests the current status from the gateway. eventBus handles
 * replies on the main thread: status replies write the readings into two text views each, and
 * online or event notices for this device show or hide the offline popup. The bus subscription
 * runs from onCreateView until onDestroyView.
 */
package com.beltetra.smarthome.ui.home.control.fragment.zgq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 温湿度计
 */
public class TempHumidityFragment extends BaseFragment {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.temperatureRTv)
    TextView temperatureRTv;
    @BindView(R.id.humidityRTv)
    TextView humidityRTv;
    @BindView(R.id.temperatureTv)
    TextView temperatureTv;
    @BindView(R.id.humidityTv)
    TextView humidityTv;
    /**
     * Set from the arguments in onCreate and used by init, the click handler and each event
     * branch; if the fragment has no arguments it stays null and init fails on it.
     */
    private HomeDevice homeDevice;


    /**
     * The argument key "HomeDevice" is the one onCreate reads back, and the arguments carry the
     * device across fragment recreation.
     */
    public static TempHumidityFragment newInstance(HomeDevice homeDevice) {
        TempHumidityFragment tempHumidityFragment = new TempHumidityFragment();
        Bundle args = new Bundle();
        args.putSerializable("HomeDevice", homeDevice);
        tempHumidityFragment.setArguments(args);
        return tempHumidityFragment;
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
        // Reapplied on each resume, so it also takes effect after coming back from the edit
        // screen.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.bodyColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temp_humidity, container, false);
        ButterKnife.bind(this, view);
        // Registering before init means the status reply requested there cannot be missed. The
        // matching unregister is in onDestroyView.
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
                // The request code is 0. onActivityResult only calls the superclass, so an edit is
                // not reflected on this screen by anything here.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent defaultEvent) throws JSONException {
        // Parsing happens before the topic is compared, so a message on any topic that is not a
        // JSON object throws JSONException here.
        JSONObject json = new JSONObject(defaultEvent.getMessage());

        if (defaultEvent.getTopic().equals("device/status")) {//设备返回
            // Other sub-devices report on the same topic, so replies with a different or missing
            // sub_device_id are ignored.
            if (json.has("sub_device_id") && json.getString("sub_device_id").equals(homeDevice.getSub_device_id())) {

                JSONObject command = json.getJSONObject("command");

                // Values are shown exactly as sent, with no numeric parsing. For example,
                // Temperature "23.5" becomes 温度 23.5℃ in both text views.
                if (command.has("Temperature")) {
                    temperatureRTv.setText("温度 " + command.getString("Temperature") + "℃");
                    temperatureTv.setText("温度 " + command.getString("Temperature") + "℃");
                }
                // Each reading is handled on its own, so a command with only Humidity, for example
                // "60", sets 湿度 60% and leaves the temperature text unchanged.
                if (command.has("Humidity")) {
                    humidityRTv.setText("湿度 " + command.getString("Humidity") + "%");
                    humidityTv.setText("湿度 " + command.getString("Humidity") + "%");
                }

            }


        } else if (defaultEvent.getTopic().equals("device/online")) {//设备上下线通知
            if (!TextUtils.isEmpty(defaultEvent.getMessage())) {
                DeviceOnlineInfo deviceOnlineInfo = new Gson().fromJson(defaultEvent.getMessage(), DeviceOnlineInfo.class);
                // Only a notice carrying this device's device_uuid changes the popup; isOnline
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
            // popup, and every other code hides it.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView. A new view would otherwise register an already
        // registered subscriber, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
    }
}
