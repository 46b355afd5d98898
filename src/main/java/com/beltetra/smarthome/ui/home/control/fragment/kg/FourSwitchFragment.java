/*
 * Controls a device with four switch channels over MQTT and shows each channel's on/off state and
 * countdown marker. init asks for the switch state and the countdown state, and each channel
 * button sends the opposite of the channel's last reported state. EventBus messages on
 * "device/status", "device/events" and "device/online" update the channels through setDeviceStatus
 * or show and hide the offline popup. A running countdown schedules a fresh countdown query at its
 * end, and a RESULT_OK return from CountDwonActivity queries at once. EventBus registration and
 * the pending queries follow the fragment from onCreate to onDestroy.
 */
package com.beltetra.smarthome.ui.home.control.fragment.kg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.DeviceOnlineInfo;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.home.control.CountDwonActivity;
import com.beltetra.smarthome.ui.home.control.EditDeviceActivity;
import com.beltetra.smarthome.ui.home.control.TimeListActivity;
import com.beltetra.smarthome.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:1-4路开关
 */
public class FourSwitchFragment extends BaseFragment {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.kg1Btn)
    View kg1Btn;
    @BindView(R.id.kg2Btn)
    View kg2Btn;
    @BindView(R.id.kg3Btn)
    View kg3Btn;
    @BindView(R.id.kg4Btn)
    View kg4Btn;
    @BindView(R.id.devOnOffImageButton)
    View devOnOffImageButton;
    @BindView(R.id.clockImageButton)
    View clockImageButton;
    @BindView(R.id.cdImageButton)
    View cdImageButton;
    @BindView(R.id.bdImageButton)
    View bdImageButton;
    @BindView(R.id.kg1Img)
    ImageView kg1Img;
    @BindView(R.id.kg2Img)
    ImageView kg2Img;
    @BindView(R.id.kg3Img)
    ImageView kg3Img;
    @BindView(R.id.kg4Img)
    ImageView kg4Img;
    @BindView(R.id.cd1Img)
    ImageView cd1Img;
    @BindView(R.id.cd2Img)
    ImageView cd2Img;
    @BindView(R.id.cd3Img)
    ImageView cd3Img;
    @BindView(R.id.cd4Img)
    ImageView cd4Img;
    @BindView(R.id.kg1Name)
    TextView kg1Name;
    @BindView(R.id.kg2Name)
    TextView kg2Name;
    @BindView(R.id.kg3Name)
    TextView kg3Name;
    @BindView(R.id.kg4Name)
    TextView kg4Name;
    @BindView(R.id.tipView)
    View tipView;
    @BindView(R.id.close)
    ImageButton close;
    private HomeDevice homeDevice;
    /**
     * Last reported state of each channel, set only by setDeviceStatus. Each stays 0 until the
     * first report, so a press before any report sends 1.
     */
    private int kg1;
    private int kg2;
    private int kg3;
    private int kg4;
    private final int UPDATE_DEVICE = 1; //更新设备返回
    private final int REFRESH_DEVICE = 2; //刷新倒计时返回

    public static FourSwitchFragment newInstance(HomeDevice homeDevice) {
        FourSwitchFragment fragment = new FourSwitchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeDevice", homeDevice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeDevice = (HomeDevice) getArguments().getSerializable("HomeDevice");
        }
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // fragment rather than its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four_switch, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        titleTextView.setText(homeDevice.getName());
        //获取开关状态
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 5, "device/events");
        //获取倒计时状态
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");

        // The tip stays hidden once the preference keyed by the device category holds any
        // non-empty value. Pressing close stores "1" there, so a dismissal holds for every device
        // of that category.
        if (!TextUtils.isEmpty(SharedPUtil.get("" + homeDevice.getCategory(), "").toString()))
            tipView.setVisibility(View.GONE);
    }

    @OnClick({R.id.backImgView, R.id.cdImageButton, R.id.clockImageButton, R.id.kg1Btn, R.id.kg2Btn, R.id.kg3Btn, R.id.kg4Btn, R.id.rightImgView, R.id.close, R.id.devOnOffImageButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImgView:
                getActivity().finish();
                break;
            case R.id.cdImageButton:
                Intent countdwonIntent = new Intent(getActivity(), CountDwonActivity.class);
                countdwonIntent.putExtra("HomeDevice", homeDevice);
                // A RESULT_OK return under REFRESH_DEVICE triggers a new countdown query in
                // onActivityResult.
                startActivityForResult(countdwonIntent, REFRESH_DEVICE);
                break;
            case R.id.clockImageButton:
                Intent intent = new Intent(getActivity(), TimeListActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // Started without a result, so returning from the timer list does not refresh
                // anything.
                startActivity(intent);
                break;
            case R.id.kg1Btn:
                Map<String, Integer> kg1map = new HashMap<>();
                // Any positive state sends 0, and zero or less sends 1. For example, kg1 = 1 sends
                // {"1": 0}. The icons change only when the device reports back, not here.
                kg1map.put("1", kg1 > 0 ? 0 : 1);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, kg1map, 3);
                break;
            case R.id.kg2Btn:
                Map<String, Integer> kg2map = new HashMap<>();
                kg2map.put("2", kg2 > 0 ? 0 : 1);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, kg2map, 3);
                break;
            case R.id.kg3Btn:
                Map<String, Integer> kg3map = new HashMap<>();
                kg3map.put("3", kg3 > 0 ? 0 : 1);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, kg3map, 3);
                break;
            case R.id.kg4Btn:
                Map<String, Integer> kg4map = new HashMap<>();
                kg4map.put("4", kg4 > 0 ? 0 : 1);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, kg4map, 3);
                break;
            case R.id.rightImgView:
                Intent editIntent = new Intent(getActivity(), EditDeviceActivity.class);
                editIntent.putExtra("HomeDevice", homeDevice);
                startActivityForResult(editIntent, UPDATE_DEVICE);
                break;
            case R.id.close:
                // Marks the category in preferences so that init hides the tip for later devices
                // too.
                SharedPUtil.put("" + homeDevice.getCategory(), "1");
                tipView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        // The message is parsed before the topic is checked, so each topic's message must be a
        // JSON object.
        JSONObject jsonObject = new JSONObject(event.getMessage());
        if (event.getTopic().equals("device/status")) {
            setDeviceStatus(jsonObject);
        } else if (event.getTopic().equals("device/events")) {
            // Any other code passes the "data" object to setDeviceStatus, and getJSONObject throws
            // if "data" is absent.
            if (jsonObject.getInt("code") == 1011) { //离线
                showOfflinePopwindow();
            } else {
                setDeviceStatus(jsonObject.getJSONObject("data"));
            }
        } else if (event.getTopic().equals("device/online")) {
            if (!TextUtils.isEmpty(event.getMessage())) {
                DeviceOnlineInfo deviceOnlineInfo = new Gson().fromJson(event.getMessage(), DeviceOnlineInfo.class);
                // Only reports for this device's uuid change the popup; others are ignored.
                if (homeDevice.getDevice_uuid().equals(deviceOnlineInfo.getDevice_uuid())) {
                    if (deviceOnlineInfo.isOnline()) {
                        dismissOfflinePopup();
                    } else {
                        showOfflinePopwindow();
                    }

                }
            }


        }
    }

    /**
     * Keys "7" to "10" drive the countdown markers of channels 1 to 4, and keys "1" to "4" drive
     * their on/off state. A message carrying a running countdown in "7" and "1" (the state it ends
     * in) updates only the countdown for channel 1.
     */
    private void setDeviceStatus(JSONObject jsonObject) {
        try {
            // Without a "command" object nothing changes.
            if (jsonObject.has("command")) {
                JSONObject commandObj = jsonObject.getJSONObject("command");
                if (commandObj.has("7")) {
                    int cd = commandObj.getInt("7");
                    cd1Img.setVisibility(cd > 0 ? View.VISIBLE : View.GONE);
                    if (cd > 0) {
                        cdRefeshStauts(cd);
                    }
                }
                // optInt gives 0 for a missing key, so a message without "7" still applies "1".
                // For example, {"7": 0, "1": 1} hides the marker and shows channel 1 on. {"7": 30,
                // "1": 0} shows the marker, schedules a query in 30 s and leaves kg1 alone.
                if (commandObj.optInt("7") <= 0 && commandObj.has("1")) {
                    kg1 = commandObj.getInt("1");
                    kg1Img.setBackgroundResource(kg1 > 0 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff);
                    kg1Btn.setBackgroundResource(kg1 > 0 ? R.drawable.bg_switch2_left_on : R.drawable.bg_switch2_left_off);
                }

                if (commandObj.has("8")) {
                    int cd = commandObj.getInt("8");
                    cd2Img.setVisibility(cd > 0 ? View.VISIBLE : View.GONE);
                    if (cd > 0) {
                        cdRefeshStauts(cd);
                    }
                }
                if (commandObj.optInt("8") <= 0 && commandObj.has("2")) {
                    kg2 = commandObj.getInt("2");
                    kg2Img.setBackgroundResource(kg2 > 0 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff);
                    kg2Btn.setBackgroundResource(kg2 > 0 ? R.drawable.bg_switch2_left_on : R.drawable.bg_switch2_left_off);
                }

                if (commandObj.has("9")) {
                    int cd = commandObj.getInt("9");
                    cd3Img.setVisibility(cd > 0 ? View.VISIBLE : View.GONE);
                    if (cd > 0) {
                        cdRefeshStauts(cd);
                    }
                }
                if (commandObj.optInt("9") <= 0 && commandObj.has("3")) {
                    kg3 = commandObj.getInt("3");
                    kg3Img.setBackgroundResource(kg3 > 0 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff);
                    kg3Btn.setBackgroundResource(kg3 > 0 ? R.drawable.bg_switch2_left_on : R.drawable.bg_switch2_left_off);
                }

                if (commandObj.has("10")) {
                    int cd = commandObj.getInt("10");
                    cd4Img.setVisibility(cd > 0 ? View.VISIBLE : View.GONE);
                    if (cd > 0) {
                        cdRefeshStauts(cd);
                    }
                }
                if (commandObj.optInt("10") <= 0 && commandObj.has("4")) {
                    kg4 = commandObj.getInt("4");
                    kg4Img.setBackgroundResource(kg4 > 0 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff);
                    kg4Btn.setBackgroundResource(kg4 > 0 ? R.drawable.bg_switch2_left_on : R.drawable.bg_switch2_left_off);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes are ignored. UPDATE_DEVICE passes RESULT_OK to the hosting activity
        // and closes it, so that activity can act on the edit.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDATE_DEVICE:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case REFRESH_DEVICE:
                    // Asks again for the countdown state after the countdown screen reports a
                    // change.
                    MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.barblueColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending countdown queries so that none run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Field initializers run when the fragment is constructed, so declaring this after its first
     * use in the source changes nothing.
     */
    private Handler handler = new Handler();

    /**
     * The handler uses the looper of the main thread, where the fragment is made, as the callers
     * run there through ThreadMode.MAIN. time is in seconds, so a value of 30 queries again 30000 ms
     * later. Each call schedules its own query, so four running channels give four queries.
     */
    private void cdRefeshStauts(int time) {
        // postAtTime uses the uptimeMillis clock, which does not advance in deep sleep, so the
        // query can run later than the countdown's wall-clock end.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
            }
        }, SystemClock.uptimeMillis() + time * 1000);
    }
}
