/*
 * Control screen for a one-way socket device. onCreate reads the HomeDevice argument and registers
 * with EventBus. onCreateView binds the views and asks the device for its status over MQTT.
 * Replies on the "device/status", "device/events" and "device/online" topics reach eventBus.
 * eventBus passes status to setDeviceStatus, which updates the switch state kg1, the socket images
 * and the countdown. A background thread sends one tick per second to timeHandler, which counts
 * coundown down and asks for status again when it reaches zero. Clicks send switch or
 * countdown-cancel events, or open the edit, timer and countdown screens. onDestroy stops the
 * ticker and unregisters.
 */
package com.beltetra.smarthome.ui.home.control.fragment.cz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.beltetra.smarthome.http.utils.TimeUtil;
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
 * 一路插座
 */
public class OneWaySocketFragment extends BaseFragment {
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.deviceIconImg)
    ImageView deviceIconImg;//插座按钮
    @BindView(R.id.bgView)
    View bgView;
    @BindView(R.id.cdView)
    View cdView;//倒计时主布局
    @BindView(R.id.cancelBtn)
    TextView cancelBtn;
    @BindView(R.id.cdTimeTv)
    TextView cdTimeTv;//倒计时时间
    @BindView(R.id.clockImageButton)
    View clockImageButton;//时钟
    @BindView(R.id.cdImageButton)
    View cdImageButton;//倒计时
    @BindView(R.id.bdImageButton)
    View bdImageButton;
    @BindView(R.id.devOnOffImageButton)
    View devOnOffImageButton;//开关

    /**
     * Set only from the "HomeDevice" argument that newInstance stores, and used by init, every
     * click and every event handler.
     */
    private HomeDevice homeDevice;
    /**
     * Request codes handled in onActivityResult: UPDATE_DEVICE is 1 and REFRESH_DEVICE is 2.
     */
    private static final int UPDATE_DEVICE = 1;
    private static final int REFRESH_DEVICE = UPDATE_DEVICE + 1;
    /**
     * 0 means off and any positive value means on. A click changes it at once, but the images
     * change only when a status reply reaches setSocketOnOff.
     */
    private int kg1;//开关量
    /**
     * Loop condition of the ticker thread. It is cleared by a report without a countdown, by the
     * count reaching zero, and by onDestroy.
     */
    private boolean isRun;//倒计时是否运行

    public static OneWaySocketFragment newInstance(HomeDevice model) {
        OneWaySocketFragment fragment = new OneWaySocketFragment();
        Bundle args = new Bundle();
        args.putSerializable("HomeDevice", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeDevice = (HomeDevice) getArguments().getSerializable("HomeDevice");
        }
        // Paired with the unregister in onDestroy, so events reach this fragment from creation
        // until it is destroyed.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarMode(getActivity(), false, R.color.barczColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oneway_socket, container, false);
        ButterKnife.bind(this, view);
        // Runs after bind because it writes to titleTextView and bdImageButton.
        init();
        return view;
    }

    private void init() {
        titleTextView.setText(homeDevice.getName());
        bdImageButton.setVisibility(View.GONE);
        // Status is requested twice, with 5 and with 80. The answers come back through eventBus on
        // "device/events".
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 5, "device/events");
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
    }

    @OnClick({R.id.backImgView, R.id.deviceIconImg, R.id.cancelBtn, R.id.clockImageButton, R.id.cdImageButton, R.id.rightImgView})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.backImgView:
                getActivity().finish();
                break;
            case R.id.rightImgView://设置
                intent = new Intent(getActivity(), EditDeviceActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                startActivityForResult(intent, UPDATE_DEVICE);
                break;
            case R.id.deviceIconImg://开关
                // Any positive state becomes 0 and 0 becomes 1, so a state of 1 sends {"1":0}.
                kg1 = kg1 > 0 ? 0 : 1;
                Map<String, Integer> map = new HashMap<>();
                map.put("1", kg1);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, map, 3);
                break;
            case R.id.cancelBtn://倒计时取消按钮
                // Sends the current switch state under "1" and 0 under "7". When a report with "7"
                // equal to 0 comes back, setDeviceStatus hides cdView.
                Map<String, Integer> cancelmap = new HashMap<>();
                cancelmap.put("1", kg1);
                cancelmap.put("7", 0);
                MqttSendTopicUtil.sendCDownEvent(homeDevice, cancelmap, 48);
                break;
            case R.id.clockImageButton:
                intent = new Intent(getActivity(), TimeListActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                startActivity(intent);
                break;
            case R.id.cdImageButton:
                intent = new Intent(getActivity(), CountDwonActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // Started for a result so that a RESULT_OK return requests status again with 80.
                startActivityForResult(intent, REFRESH_DEVICE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status-bar colours that setSocketOnOff uses for the current kg1 whenever
        // the fragment resumes.
        if (kg1 > 0) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.bodyColor);
            StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
        } else {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.barczColor);
            StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        // The message is parsed as JSON for every topic. A parse failure leaves the subscriber as
        // a JSONException.
        JSONObject jsonObject = new JSONObject(event.getMessage());
        if (event.getTopic().equals("device" +
                "/status")) {
            setDeviceStatus(jsonObject);
        } else if (event.getTopic().equals("device/events")) {
            // Code 1011 shows the offline popup and code 500 sends an MQTT login event; neither
            // updates the status. Any other code passes the "data" object to setDeviceStatus.
            int code = jsonObject.getInt("code");
            if(code==1011){
                showOfflinePopwindow();
                return;
            }else if(code==500){
                MqttSendTopicUtil.loginEvent();
                return;
            }
            setDeviceStatus(jsonObject.getJSONObject("data"));
        }else if (event.getTopic().equals("device/online")) {
            if(TextUtils.isEmpty(event.getMessage()))return;
            DeviceOnlineInfo onlineInfo = new Gson().fromJson(event.getMessage(), DeviceOnlineInfo.class);
            // Online reports for other devices are ignored by comparing device_uuid.
            if(homeDevice.getDevice_uuid().equals(onlineInfo.getDevice_uuid())){
                if(onlineInfo.isOnline()){
                    dismissOfflinePopup();
                }else{
                    showOfflinePopwindow();
                }
            }
        }
    }

    /**
     * A command with key "7" is a countdown report; while it runs, "1" is the switch state applied
     * when the countdown ends. Any other command, or one whose "7" is 0, updates the switch state.
     * A reply without "command" asks again with 80. Errors are swallowed, so a malformed reply
     * leaves the screen as it was.
     */
    private void setDeviceStatus(JSONObject jsonObject) {
        try {
            if (jsonObject.has("command")) {
                final JSONObject cmdJosn = jsonObject.getJSONObject("command");
                if (cmdJosn.has("7")) {
                    coundown = cmdJosn.getInt("7");
                    System.out.println("coundown:" + coundown);
                    if (coundown > 0) cdView.setVisibility(View.VISIBLE);
                    else cdView.setVisibility(View.GONE);
                    onoff = cmdJosn.getInt("1") > 0 ? "打开" : "关闭";
                    // Clearing the flag stops any running ticker when the reported countdown is 0.
                    // When it is positive, startCountDown sets the flag again. For example,
                    // {"7":90,"1":1} shows cdView with TimeUtil.transfom(90) followed by "打开" and
                    // starts ticking, and leaves kg1 unchanged.
                    isRun = false;
                    if (coundown > 0) {
                        cdTimeTv.setText(TimeUtil.transfom(coundown) + onoff);
                        startCountDown();
                    }
                }
                // optInt yields 0 when "7" is absent, so a command without a countdown always
                // updates the switch state.
                if (cmdJosn.optInt("7") <= 0) {
                    kg1 = cmdJosn.getInt("1");
                    setSocketOnOff(kg1);
                }
            } else {
                // A reply without "command" triggers a new request with 80, so the screen is
                // refreshed once the device answers.
                MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String onoff;
    private int coundown;//倒计时
    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, so the text
     * updates run there. Starting from coundown 3, the ticks show 2 and then 1, and the third tick
     * re-requests status with 5 and 80 instead of updating the text.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                coundown--;
                if (coundown == 0) {
                    isRun = false;
                    MqttSendTopicUtil.getDeviceStatus(homeDevice, 5, "device/events");
                    MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
                } else {
                    cdTimeTv.setText(TimeUtil.transfom(coundown) + onoff);
                }
            }
        }
    };

    /**
     * volatile so the ticker loop sees the replacement thread and the old loop exits.
     */
    private volatile Thread countDownThread;

    /**
     * The loop checks isRun once per tick, so it stops at most about a second after the flag is
     * cleared. A new ticker replaces the running one: the old loop ends at its next check, as it
     * is no longer countDownThread, and its pending tick is dropped.
     */
    private void startCountDown() {
        isRun = true;
        // Drops ticks the previous ticker already queued, so they do not decrement the new count.
        timeHandler.removeMessages(1);
        countDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun && Thread.currentThread() == countDownThread) {
                    try {
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                        // The tick is sent before sleeping, so the first decrement is immediate:
                        // text set for 90 shows 89 almost at once.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        countDownThread.start();
    }


    /**
     * Only RESULT_OK is acted on. After an edit the host activity finishes and passes RESULT_OK
     * on; after the countdown screen the status is requested with 80.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDATE_DEVICE:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case REFRESH_DEVICE:
                    MqttSendTopicUtil.getDeviceStatus(homeDevice, 80, "device/events");
                    break;
            }
        }
    }

    /**
     * The parameter shadows the field. 0 selects the off icon, the bg_cz background and the
     * barczColor bar; any other value selects the on icon, the bg_zgq background and bodyColor.
     */
    private void setSocketOnOff(int kg1) {
        if (kg1 == 0) {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.barczColor);
            StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
            deviceIconImg.setBackgroundResource(R.mipmap.ic_cz_off);
            bgView.setBackgroundResource(R.mipmap.bg_cz);
        } else {
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.bodyColor);
            StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
            deviceIconImg.setBackgroundResource(R.mipmap.ic_cz_on);
            bgView.setBackgroundResource(R.mipmap.bg_zgq);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker loop at its next check, at most about a second later.
        isRun = false;
        EventBus.getDefault().unregister(this);
    }
}
