/*
 * A screen for one device with two toggle buttons, built with newInstance from a HomeDevice that
 * every handler later uses. When its view is built it asks for the device state over MQTT, and the
 * replies come back as EventBus events whose "command" object sets the icons and the last known
 * kg1 and kg2 values. A tap sends the opposite of the last reported value, and only a later report
 * changes kg1 or kg2. A countdown in a report, or an OK result from CountDwonActivity, triggers a
 * new status query. The fragment registers with EventBus in onCreate, and onDestroy unregisters it
 * and drops any queries still waiting on the handler.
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

public class TwoSwitchFragment extends BaseFragment {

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
    @BindView(R.id.clockImageButton)
    View clockImageButton;
    @BindView(R.id.cdImageButton)
    View cdImageButton;
    @BindView(R.id.bdImageButton)
    View bdImageButton;
    @BindView(R.id.devOnOffImageButton)
    View devOnOffImageButton;
    /**
     * Read from the arguments in onCreate and used by init and every handler, so a fragment made
     * without newInstance fails in init on homeDevice.getName().
     */
    private HomeDevice homeDevice;

    /**
     * Stores the device under the key "HomeDevice", the same key onCreate reads, so the device
     * comes back when the fragment is rebuilt from its arguments.
     */
    public static TwoSwitchFragment newInstance(HomeDevice homeDevice){
        TwoSwitchFragment fragment = new TwoSwitchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HomeDevice",homeDevice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeDevice = (HomeDevice)getArguments().getSerializable("HomeDevice");
        }
        // Paired with the unregister in onDestroy, since EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two_switch, container, false);
        // Binding must come before init, which writes to the bound views.
        ButterKnife.bind(this,view);
        init();
        return view;
    }

    private void init() {
        titleTextView.setText(homeDevice.getName());
        // Hidden for this device, and its case in onViewClicked has no action.
        devOnOffImageButton.setVisibility(View.GONE);
        // Two status queries with different codes; the replies arrive on the "device/events" topic
        // and are handled in eventBus.
        MqttSendTopicUtil.getDeviceStatus(homeDevice,5,"device/events");
        MqttSendTopicUtil.getDeviceStatus(homeDevice,80,"device/events");

        // Close stores "1" under the device's category, so once the tip is closed it stays hidden
        // for every device with that same category value.
        if(!TextUtils.isEmpty(SharedPUtil.get(homeDevice.getCategory()+"","").toString())){
            tipView.setVisibility(View.GONE);

        }
    }

    @OnClick({R.id.close, R.id.backImgView, R.id.kg1Btn, R.id.clockImageButton, R.id.cdImageButton, R.id.rightImgView, R.id.kg2Btn, R.id.devOnOffImageButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                SharedPUtil.put(homeDevice.getCategory()+"","1");
                tipView.setVisibility(View.GONE);
                break;
            case R.id.kg1Btn:
                Map<String, Integer> kg1Map = new HashMap<>();
                // Sends the inverse of the last reported state: kg1 = 1 sends {"1":0}, while 0 or
                // any negative value sends {"1":1}. kg1 itself only changes when a report arrives,
                // so two taps before a report send the same value twice.
                kg1Map.put("1", kg1 <= 0 ? 1 : 0);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, kg1Map, 3);
                break;
            case R.id.kg2Btn:
                Map<String, Integer> kg2Map = new HashMap<>();
                // Same rule for the second button under key "2", based on kg2.
                kg2Map.put("2", kg2 <= 0 ? 1 : 0);
                MqttSendTopicUtil.sendDeviceEvent(homeDevice, kg2Map, 3);
                break;
            case R.id.clockImageButton:
                Intent clockIntent = new Intent(getActivity(), TimeListActivity.class);
                clockIntent.putExtra("HomeDevice",homeDevice);
                startActivity(clockIntent);
                break;
            case R.id.cdImageButton:
                Intent cdIntent = new Intent(getActivity(), CountDwonActivity.class);
                cdIntent.putExtra("HomeDevice",homeDevice);
                // Uses REFRESH_DEVICE so that an OK result leads to a fresh status query in
                // onActivityResult.
                startActivityForResult(cdIntent,REFRESH_DEVICE);
                break;
            case R.id.devOnOffImageButton:
                break;
            case R.id.backImgView:
                getActivity().finish();
                break;
            case R.id.rightImgView:
                Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                // Uses UPDATE_DEVICE so that an OK result closes the host activity and passes
                // RESULT_OK on to its caller.
                startActivityForResult(intent, UPDATE_DEVICE);
                break;
        }
    }

    /**
     * Request codes for onActivityResult; they must differ so each result can be told apart.
     */
    private final int UPDATE_DEVICE = 1;
    private final int REFRESH_DEVICE = 2;
    /**
     * Last reported states, 0 until the first report, so a tap before any report sends 1.
     */
    private int kg1,kg2;


    /**
     * Runs on the main thread because it changes views. It handles three topics, and on two of
     * them it may show or hide the offline popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent defaultEvent) throws JSONException {
        //设备状态上报处理
        JSONObject jsonObject = new JSONObject(defaultEvent.getMessage());
        // A "device/status" message carries "command" at its top level, while "device/events"
        // wraps it in "data", so both end up in setDeviceStatus.
        if (defaultEvent.getTopic().equals("device/status")) {
            setDeviceStatus(jsonObject);
        }else if(defaultEvent.getTopic().equals("device/events")){
            // A code of 1011 shows the offline popup and skips the data. If "code" is missing,
            // getInt throws and the event is not handled.
            if (jsonObject.getInt("code") == 1011) {
                showOfflinePopwindow();
            }else {
                jsonObject = jsonObject.getJSONObject("data");
                setDeviceStatus(jsonObject);
            }
        }else if (defaultEvent.getTopic().equals("device/online")&&!TextUtils.isEmpty(defaultEvent.getMessage())) {
            DeviceOnlineInfo deviceOnlineInfo = new Gson().fromJson(defaultEvent.getMessage(), DeviceOnlineInfo.class);
            // Online changes for other devices are ignored.
            if (homeDevice.getDevice_uuid().equals(deviceOnlineInfo.getDevice_uuid())) {
                if (deviceOnlineInfo.isOnline()) {
                    dismissOfflinePopup();
                } else{
                    showOfflinePopwindow();
                }
            }
        }
    }

    private void setDeviceStatus(JSONObject jsonObject){
        try {
            // A report without "command" changes nothing. Any error is caught here, so updates
            // made before the bad key still stand.
            if (jsonObject.has("command")) {
                JSONObject commandObj = jsonObject.getJSONObject("command");
                // A running countdown wins: {"7":30,"1":1} shows cd1Img and schedules a refresh in
                // 30 s, but leaves kg1 and its icons unchanged, as "1" is then the state the
                // countdown ends in. With "7" at 0, "1" is the switch state. Keys "8" and "2"
                // follow the same rule.
                if (commandObj.has("7")) {
                   int cd =  commandObj.getInt("7");
                    cd1Img.setVisibility(cd>0?View.VISIBLE:View.GONE);
                    if(cd>0){
                        cdRefeshStauts(cd);
                    }
                }
                // optInt gives 0 when "7" is missing, so {"1":1} on its own still turns the first
                // switch on.
                if(commandObj.optInt("7")<=0 && commandObj.has("1")){
                    kg1 = commandObj.getInt("1");
                    kg1Img.setBackgroundResource(kg1>0?R.mipmap.ic_kgon:R.mipmap.ic_kgoff);
                    kg1Btn.setBackgroundResource(kg1>0?R.drawable.bg_switch2_left_on:R.drawable.bg_switch2_left_off);
                }
                if (commandObj.has("8")) {
                    int cd =  commandObj.getInt("8");
                    cd2Img.setVisibility(cd>0?View.VISIBLE:View.GONE);
                    if(cd>0){
                        cdRefeshStauts(cd);
                    }
                }
                if(commandObj.optInt("8")<=0 && commandObj.has("2")){
                    kg2 = commandObj.getInt("2");
                    kg2Img.setBackgroundResource(kg2>0?R.mipmap.ic_kgon:R.mipmap.ic_kgoff);
                    kg2Btn.setBackgroundResource(kg2>0?R.drawable.bg_switch2_right_on:R.drawable.bg_switch2_right_off);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case UPDATE_DEVICE:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case REFRESH_DEVICE:
                    MqttSendTopicUtil.getDeviceStatus(homeDevice,80,"device/events");
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so this screen always gets its own status bar colour and text
        // mode.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.barblueColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops every pending re-query so none runs after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler = new Handler();

    // Re-queries the device status once the countdown has elapsed
    private void cdRefeshStauts(int time){
        // time is in seconds: 30 gives uptimeMillis() + 30000. The handler uses the looper of the
        // main thread, where the fragment is made. Every call schedules its own query.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                MqttSendTopicUtil.getDeviceStatus(homeDevice,80,"device/events");
            }
        }, SystemClock.uptimeMillis() + (time*1000));
    }
}
