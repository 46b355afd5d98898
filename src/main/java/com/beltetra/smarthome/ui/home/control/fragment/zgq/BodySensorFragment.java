/*
 * Shows the live state of one motion sensor (motion, tamper and battery) and shows or hides an
 * offline popup. onCreateView binds the views, registers on EventBus, and has init request the
 * device status over MQTT. Replies arrive on the main thread as DefaultEvent objects in eventBus,
 * which dispatches on the topic. device/status updates the labels when the sub_device_id matches
 * this device, while device/online and device/events show or hide the offline popup. homeDevice,
 * read from the arguments in onCreate, is the key that each branch compares against.
 */
package com.beltetra.smarthome.ui.home.control.fragment.zgq;

import android.content.Intent;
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

public class BodySensorFragment extends BaseFragment {


    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.stautsTv)
    TextView stautsTv;
    @BindView(R.id.batteryTv)
    TextView batteryTv;
    @BindView(R.id.powerImg)
    ImageView powerImg;

    /**
     * Filled from the same "HomeDevice" key that newInstance writes. If the arguments are absent
     * it stays null, and init and every event branch would throw.
     */
    private HomeDevice homeDevice;


    public BodySensorFragment() {
    }

    public static BodySensorFragment newInstance(HomeDevice homeDevice) {
        BodySensorFragment fragment = new BodySensorFragment();
        Bundle args = new Bundle();
        args.putSerializable("HomeDevice", homeDevice);
        fragment.setArguments(args);
        return fragment;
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
        // Applied in onResume so the status bar colour and text mode are set again each time this
        // screen returns to the front.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.bodyColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_body_sensor, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive only while this
        // view exists.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    private void init() {
        titleTextView.setText(homeDevice.getName());
        // Called after EventBus registration in onCreateView, so a status reply posted for this
        // request can reach eventBus.
        MqttSendTopicUtil.getGateDeviceStatus(homeDevice);
    }


    @OnClick({R.id.backImgView, R.id.rightImgView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImgView:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.rightImgView:
                Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // Request code 0. The result returns to onActivityResult, which only passes it to
                // the base class.
                startActivityForResult(intent, 0);
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent defaultEvent) throws JSONException {
        JSONObject jsonObject = new JSONObject(defaultEvent.getMessage());
        if (defaultEvent.getTopic().equals("device/status")) {
            // A status for another sub-device, or one with no sub_device_id, is ignored.
            if (jsonObject.has("sub_device_id") && jsonObject.getString("sub_device_id").equals(homeDevice.getSub_device_id())) {
                // "command" must be present, or getJSONObject throws.
                JSONObject command = jsonObject.getJSONObject("command");
                // Alarm is parsed as an int, so "1" gives the moving text and "0" the still text.
                // A non-numeric value throws NumberFormatException.
                if (command.has("Alarm")) {
                    //0:无人移动  1:有人移动
                    stautsTv.setText(Integer.parseInt(command.getString("Alarm")) > 0 ? "有人移动" : "无人移动");
                }
                // Tamper is read only when present. A BatteryLevel above 0 shows the low-battery
                // icon, and 0 shows the full one.
                if (command.has("BatteryLevel")) {
                    //0：正常  1：防拆异常
                    if (command.has("Tamper")) {
                        // When Tamper is 0 the label is cleared to an empty string rather than set
                        // to a normal message.
                        batteryTv.setText(Integer.parseInt(command.getString("Tamper")) > 0 ? "防拆状态异常" : "");
                    }
                    // The icon is set as the view's background, not its image source. Example: "0"
                    // gives the full icon and "1" the low icon.
                    powerImg.setBackgroundResource(Integer.parseInt(command.getString("BatteryLevel")) > 0 ? R.mipmap.ic_power_low : R.mipmap.ic_power_full);

                }
            }
        } else if (defaultEvent.getTopic().equals("device/online")) {
            if (!TextUtils.isEmpty(defaultEvent.getMessage())) {
                // Gson maps the message onto DeviceOnlineInfo. The match is on device_uuid only,
                // so an online change for any device sharing this uuid toggles the popup.
                DeviceOnlineInfo deviceOnlineInfo = new Gson().fromJson(defaultEvent.getMessage(), DeviceOnlineInfo.class);
                if (homeDevice.getDevice_uuid().equals(deviceOnlineInfo.getDevice_uuid())) {
                    if (deviceOnlineInfo.isOnline()) {
                        // dismissOfflinePopup and showOfflinePopwindow are inherited from
                        // BaseFragment.
                        dismissOfflinePopup();
                    } else {
                        showOfflinePopwindow();
                    }
                }
            }
        } else if (defaultEvent.getTopic().equals("device/events")) {
            // A reply whose data names another device is ignored. Code 1011 shows the offline
            // popup and any other code hides it. A missing "code" throws.
            if (isForOtherDevice(jsonObject, homeDevice)) {
                return;
            }
            // org.json getInt also accepts a numeric string such as "1011".
            if (jsonObject.getInt("code") == 1011) {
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
        // Pairs with the registration in onCreateView, so a later onCreateView can register again
        // without a duplicate subscription.
        EventBus.getDefault().unregister(this);
    }


}
