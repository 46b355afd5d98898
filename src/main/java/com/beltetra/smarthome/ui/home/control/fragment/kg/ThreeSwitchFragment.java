/*
 * Shows and controls a three-channel switch device over MQTT. The fragment is built by newInstance
 * with a HomeDevice and asks the device for its status when its view is created. Replies come back
 * through EventBus on the main thread. setDeviceStatus turns each reply into the cached states kg1
 * to kg3 and into the on, off and countdown images. A tap sends the inverse of a cached state;
 * other buttons open timer, countdown and edit screens whose results return in onActivityResult,
 * and a Handler asks for status again once a reported countdown should have run out.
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

public class ThreeSwitchFragment extends BaseFragment {
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult: 1 for the edit
     * screen, 2 for the countdown screen.
     */
    private final int UPDATE_DEVICE = 1;
    private final int REFESH_DEVICE = 2;
    /**
     * Set only from the fragment arguments in onCreate; init and the handlers dereference it, so
     * the fragment must be made through newInstance with a non-null device.
     */
    private HomeDevice homeDevice;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.close)
    ImageButton close;
    @BindView(R.id.tipView)
    View tipView;
    @BindView(R.id.kg1Btn)
    View kg1Btn;
    @BindView(R.id.cd1Img)
    ImageView cd1Img;
    @BindView(R.id.kg1Img)
    ImageView kg1Img;
    @BindView(R.id.kg1Name)
    TextView kg1Name;
    @BindView(R.id.kg2Btn)
    View kg2Btn;
    @BindView(R.id.cd2Img)
    ImageView cd2Img;
    @BindView(R.id.kg2Img)
    ImageView kg2Img;
    @BindView(R.id.kg2Name)
    TextView kg2Name;
    @BindView(R.id.kg3Btn)
    View kg3Btn;
    @BindView(R.id.cd3Img)
    ImageView cd3Img;
    @BindView(R.id.kg3Img)
    ImageView kg3Img;
    @BindView(R.id.kg3Name)
    TextView kg3Name;
    @BindView(R.id.clockImageButton)
    View clockImageButton;
    @BindView(R.id.cdImageButton)
    View cdImageButton;
    @BindView(R.id.bdImageButton)
    View bdImageButton;
    @BindView(R.id.devOnOffImageButton)
    View devOnOffImageButton;
    /**
     * Last switch states reported by the device for channels 1 to 3; each is 0 until a status
     * arrives, and any value above 0 counts as on.
     */
    private int kg1;
    private int kg2;
    private int kg3;

    public ThreeSwitchFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the device as a Serializable under "HomeDevice", the same key onCreate reads back.
     */
    public static ThreeSwitchFragment newInstance(HomeDevice homeDevice) {
        ThreeSwitchFragment fragment = new ThreeSwitchFragment();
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
        // Registration lasts from onCreate until onDestroy, so replies arrive for the whole life
        // of the fragment, not only while its view is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_three_switch, container, false);
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    private void init() {
        // Runs right after binding, since it writes to bound views.
        titleTextView.setText(homeDevice.getName());

        // Two status requests go out, with the arguments 5 and 80, both naming "device/events";
        // their replies reach eventBus.
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 5, "device/events");
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");

        // A non-empty stored value for the device category means the tip was closed before, so it
        // stays hidden; the close case below stores "1" under that same key.
        if (!TextUtils.isEmpty(SharedPUtil.get(homeDevice.getCategory() + "", "").toString()))
            tipView.setVisibility(View.GONE);

    }

    @OnClick({R.id.kg1Btn, R.id.kg2Btn, R.id.kg3Btn, R.id.clockImageButton, R.id.cdImageButton, R.id.close, R.id.backImgView, R.id.rightImgView, R.id.devOnOffImageButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                // The key is the category, so closing the tip once hides it for every device of
                // that category.
                SharedPUtil.put(homeDevice.getCategory() + "", "1");
                tipView.setVisibility(View.GONE);
                break;
            case R.id.backImgView:
                getActivity().finish();
                break;
            case R.id.kg1Btn:
                Map<String, Integer> map = new HashMap<>();
                // Sends the opposite of the cached state: with kg1 = 1 the map is {"1": 0}. kg1
                // itself is not changed here; it changes only when the device reports its new
                // status.
                map.put("1", kg1 > 0 ? 0 : 1);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, map, 3);
                break;
            case R.id.kg2Btn:
                Map<String, Integer> map2 = new HashMap<>();
                map2.put("2", kg2 > 0 ? 0 : 1);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, map2, 3);
                break;
            case R.id.kg3Btn:
                Map<String, Integer> map3 = new HashMap<>();
                map3.put("3", kg3 > 0 ? 0 : 1);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, map3, 3);
                break;
            case R.id.clockImageButton:
                Intent clockIntent = new Intent(getActivity(), TimeListActivity.class);
                clockIntent.putExtra("HomeDevice", homeDevice);
                startActivity(clockIntent);
                break;
            case R.id.cdImageButton:
                Intent intent = new Intent(getActivity(), CountDwonActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // Comes back as REFESH_DEVICE, so onActivityResult can ask for fresh status after
                // a countdown is set.
                startActivityForResult(intent, REFESH_DEVICE);
                break;
            case R.id.rightImgView:
                Intent editIntent = new Intent(getActivity(), EditDeviceActivity.class);
                editIntent.putExtra("HomeDevice", homeDevice);
                startActivityForResult(editIntent, UPDATE_DEVICE);
                break;
            case R.id.devOnOffImageButton:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        // The message is parsed once for every topic, so text that is not a JSON object throws out
        // of this handler before any topic is checked.
        JSONObject jsonObject = new JSONObject(event.getMessage());
        if (event.getTopic().equals("device/status")) {
            setDeviceStatus(jsonObject);
        } else if (event.getTopic().equals("device/events")) {
            // Code 1011 shows the offline popup; any other code takes its payload from "data", so
            // a message lacking "code" or "data" throws here.
            if (jsonObject.getInt("code") == 1011) {
                showOfflinePopwindow();
            } else {
                setDeviceStatus(jsonObject.getJSONObject("data"));
            }
        } else if (event.getTopic().equals("device/online") && !TextUtils.isEmpty(event.getMessage())) {
            DeviceOnlineInfo deviceOnlineInfo = new Gson().fromJson(event.getMessage(), DeviceOnlineInfo.class);
            // Online messages for other devices are ignored; only a matching device_uuid shows or
            // hides the offline popup.
            if (homeDevice.getDevice_uuid().equals(deviceOnlineInfo.getDevice_uuid())) {
                if (deviceOnlineInfo.isOnline())
                    dismissOfflinePopup();
                else
                    showOfflinePopwindow();
            }
        }
    }

    private void setDeviceStatus(JSONObject info) {
        try {
            // A status without a "command" object changes nothing.
            if (info.has("command")) {
                JSONObject command = info.getJSONObject("command");

                // Keys "7", "8" and "9" hold countdowns for channels 1, 2 and 3. When a message
                // has a running countdown, the switch key for that channel (the state it ends in)
                // is not read and its cached state stays as it was.
                if (command.has("7")) {
                    int cd1 = command.getInt("7");
                    cd1Img.setVisibility(cd1 > 0 ? View.VISIBLE : View.GONE);
                    if (cd1 > 0) {
                        cdRefeshStauts(cd1);
                    }
                }
                // optInt gives 0 when "7" is absent, so a message with only the switch key still
                // applies it. Example: {"7": 0, "1": 1} hides cd1Img and sets kg1 to 1 with the on
                // images, while {"7": 45, "1": 0} shows cd1Img, schedules a status request 45 s
                // later and leaves kg1 as it was.
                if (command.optInt("7") <= 0 && command.has("1")) {
                    kg1 = command.getInt("1");
                    // The icon and the button background both follow kg1; each channel uses its
                    // own background pair to fit its place in the row.
                    kg1Img.setBackgroundResource(kg1 > 0 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff);
                    kg1Btn.setBackgroundResource(kg1 > 0 ? R.drawable.bg_switch2_left_on : R.drawable.bg_switch2_left_off);
                }

                if (command.has("8")) {
                    int cd2 = command.getInt("8");
                    cd2Img.setVisibility(cd2 > 0 ? View.VISIBLE : View.GONE);
                    if (cd2 > 0) {
                        cdRefeshStauts(cd2);
                    }
                }
                if (command.optInt("8") <= 0 && command.has("2")) {
                    kg2 = command.getInt("2");
                    kg2Img.setBackgroundResource(kg2 > 0 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff);
                    kg2Btn.setBackgroundResource(kg2 > 0 ? R.drawable.bg_switch3_center_on : R.drawable.bg_switch3_center_off);
                }

                if (command.has("9")) {
                    int cd3 = command.getInt("9");
                    cd3Img.setVisibility(cd3 > 0 ? View.VISIBLE : View.GONE);
                    if (cd3 > 0) {
                        cdRefeshStauts(cd3);
                    }
                }
                if (command.optInt("9") <= 0 && command.has("3")) {
                    kg3 = command.getInt("3");
                    kg3Img.setBackgroundResource(kg3 > 0 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff);
                    kg3Btn.setBackgroundResource(kg3 > 0 ? R.drawable.bg_switch2_right_on : R.drawable.bg_switch2_right_off);
                }

            }
        } catch (Exception e) {
            // A bad value, such as a non-number under one of these keys, stops the update at that
            // key, while channels handled before it keep their new state.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDATE_DEVICE:
                    // After an edit the OK result is passed on to whatever started the host
                    // activity, and that activity is closed.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case REFESH_DEVICE:
                    // Repeats the status request init sends with 80, to pick up a countdown that
                    // was just set.
                    MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar colour is set again after returning from the
        // screens opened above.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.barblueColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending countdown requests, so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Shared by every scheduled countdown request; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    /**
     * Schedules one status request reftime seconds from now: with reftime 30 it runs at the
     * current uptime plus 30000 ms. Each countdown above 0 in a message adds its own callback, and
     * earlier callbacks are not cancelled.
     */
    private void cdRefeshStauts(int reftime) {
        // The handler uses the looper of the main thread, where the fragment is made.
        handler.postAtTime(new Runnable() {
            public void run() {
                MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
            }
        }, SystemClock.uptimeMillis() + reftime * 1000);
    }
}
