/*
 * Shows and controls a single switch channel for a HomeDevice handed in through the fragment
 * arguments. Status is requested over MQTT when the view is created, and EventBus messages on
 * three topics then redraw the switch and countdown icons or show and hide the offline popup. A
 * tap on the switch sends the opposite of the last reported state, and other buttons open timer,
 * countdown and edit screens whose results can trigger a new status request or close the host.
 * onCreate must run before onCreateView, since it reads the device and registers on EventBus;
 * onDestroy unregisters and cancels scheduled refreshes.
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
 * 一路开关
 */
public class OneSwitchFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; init and the click and message handlers below
     * all rely on them being set.
     */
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
    @BindView(R.id.clockImageButton)
    View clockImageButton;
    @BindView(R.id.cdImageButton)
    View cdImageButton;
    @BindView(R.id.bdImageButton)
    View bdImageButton;
    @BindView(R.id.devOnOffImageButton)
    View devOnOffImageButton;
    /**
     * The device this screen controls, read from the arguments in onCreate; init and every handler
     * dereference it, so the fragment has to be created through newInstance.
     */
    private HomeDevice homeDevice;

    /**
     * The last state of channel "1" taken from a status message, where any value above 0 counts as
     * on. It starts at 0, so a tap before any status has arrived sends 1.
     */
    private int kg1;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int UPDATE_DEVICE = 1;
    private final int REFRESH_DEVICE = 2;

    public OneSwitchFragment() {
        // Required empty public constructor
    }

    public static OneSwitchFragment newInstance(HomeDevice device) {
        OneSwitchFragment fragment = new OneSwitchFragment();
        Bundle args = new Bundle();
        // Stored under the same key that onCreate reads back; keeping it in the arguments Bundle
        // lets it survive the system recreating the fragment.
        args.putSerializable("HomeDevice", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeDevice = (HomeDevice) getArguments().getSerializable("HomeDevice");
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_switch, container, false);
        // Views must be bound before init, because init writes titleTextView and may hide tipView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        titleTextView.setText(homeDevice.getName());
        // Two status requests with different numeric arguments; cdRefeshStauts sends the same pair
        // again when a countdown ends.
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 5, "device/events");
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");

        // The tip stays hidden once anything is stored under the device category as the key, and
        // the close click stores "1" there. Every device of the same category shares this flag.
        if (!TextUtils.isEmpty(SharedPUtil.get(homeDevice.getCategory() + "", "").toString())) {
            tipView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.kg1Btn, R.id.clockImageButton, R.id.cdImageButton, R.id.close, R.id.devOnOffImageButton, R.id.backImgView,R.id.rightImgView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kg1Btn:
                // Sends the opposite of the last known state under key "1": kg1 = 1 sends 0, and
                // kg1 = 0 sends 1. Neither kg1 nor the views change here; they follow the next
                // status message through setDeviceStatus.
                Map<String, Integer> map = new HashMap<>();
                int op = 0;
                if (kg1 > 0) {
                    op = 0;
                } else {
                    op = 1;
                }
                map.put(1 + "", op);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, map, 3);

                break;
            case R.id.clockImageButton:
                Intent clockIntent = new Intent(getActivity(), TimeListActivity.class);
                clockIntent.putExtra("HomeDevice", homeDevice);
                startActivity(clockIntent);
                break;
            case R.id.cdImageButton:
                Intent cdIntent = new Intent(getActivity(), CountDwonActivity.class);
                cdIntent.putExtra("HomeDevice", homeDevice);
                // With REFRESH_DEVICE, an OK result from the countdown screen makes
                // onActivityResult request fresh status.
                startActivityForResult(cdIntent, REFRESH_DEVICE);
                break;
            case R.id.close:
                SharedPUtil.put(homeDevice.getCategory() + "", "1");
                tipView.setVisibility(View.GONE);
                break;
            case R.id.devOnOffImageButton:

                break;
            case R.id.backImgView:
                getActivity().finish();
                break;
            case R.id.rightImgView:
                Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // With UPDATE_DEVICE, an OK result from the edit screen closes the host activity
                // with OK as well.
                startActivityForResult(intent, UPDATE_DEVICE);
                break;
        }
    }

    /**
     * Delivered on the main thread because the handlers update views. The message is parsed as
     * JSON before the topic is checked, and a JSONException propagates out of this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        JSONObject jsonObject = new JSONObject(event.getMessage());
        if (event.getTopic().equals("device/status")) {//设备属性
            setDeviceStatus(jsonObject);
        } else if (event.getTopic().equals("device/events")) {//下发命令
            // Code 1011 shows the offline popup instead of reading "data"; any other reply must
            // carry a "data" object that holds the status.
            if (jsonObject.getInt("code") == 1011) {
                showOfflinePopwindow();
            } else {
                setDeviceStatus(jsonObject.getJSONObject("data"));
            }
        } else if (event.getTopic().equals("device/online")) { //设备状态
            if (!TextUtils.isEmpty(event.getMessage())) {
                Gson gson = new Gson();
                DeviceOnlineInfo deviceOnlineInfo = gson.fromJson(event.getMessage(), DeviceOnlineInfo.class);
                // Online messages for any other device uuid are ignored.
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
     * A command holding a running countdown in "7" updates only the countdown icon. Any other
     * command must hold "1".
     * Missing keys or wrong types are caught below and leave the remaining views unchanged.
     */
    private void setDeviceStatus(JSONObject jsonObject) {
        try {

            if (jsonObject.has("command")) {
                JSONObject data = jsonObject.getJSONObject("command");
                // Example: {"7":30,"1":1} shows cd1Img, schedules a refresh in 30 s and leaves the
                // switch views alone, while {"7":0,"1":0} hides cd1Img and draws the switch off.
                if (data.has("7")) {
                    int cd1 = data.getInt("7");
                    cd1Img.setVisibility(cd1 > 0 ? View.VISIBLE : View.GONE);
                    if (cd1 > 0) {
                        cdRefeshStauts(cd1);
                    }
                }
                // optInt yields 0 when "7" is missing, so a command without "7" still updates the
                // switch; for example, {"1":1} is drawn as on.
                if (data.optInt("7") <= 0) {
                    kg1 = data.getInt("1");
                    //开关1
                    kg1Img.setBackgroundResource(kg1 > 0 ? R.mipmap.ic_kgon : R.mipmap.ic_kgoff);
                    kg1Btn.setBackgroundResource(kg1 > 0 ? R.drawable.bg_switch1_on : R.drawable.bg_white_list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REFRESH_DEVICE:
                    MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
                    break;
                case UPDATE_DEVICE:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
            }
        }
    }

    /**
     * 设置颜色
     */
    @Override
    public void onResume() {
        super.onResume();
        // This is reapplied on every resume, so the bar colour is set again when returning from
        // the activities launched above.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.barblueColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending countdown refresh, so no status request is sent for a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * creates the fragment; only cdRefeshStauts uses it.
     */
    private Handler handler = new Handler();

    /**
     * Schedules the same two status requests as init for timer seconds ahead on the uptime clock;
     * for example, a timer of 90 fires 90000 ms later. Each message that reports a running
     * countdown adds another posting, and earlier ones stay queued until they run or onDestroy
     * clears them.
     */
    private void cdRefeshStauts(int timer) {
        //倒数时结束时要刷新一次状态
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                MqttSendTopicUtil.getDeviceStatus(homeDevice, 5, "device/events");
                MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
            }
        }, SystemClock.uptimeMillis() + timer * 1000);
    }
}
