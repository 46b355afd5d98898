/*
 * Sets or cancels a countdown on one gang of a switch or socket. onCreate limits the pickers to
 * 0–23 hours and 0–59 minutes and shows one radio button per gang, using getGangCount. OK sends
 * the chosen duration and cancel sends zero, both through sendCountDown as command type 48.
 * Replies arrive as device/events on EventBus and are acted on only once sent is set: code 200
 * closes with RESULT_OK, 1011 reports the device offline, and anything else shows the msg.
 */
package com.beltetra.smarthome.ui.home.control;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 倒计时：选择开关、到时动作和时长，发送 command_type 48，成功后返回 RESULT_OK
 */
public class CountDwonActivity extends BaseActivity {
    private HomeDevice homeDevice;
    private RadioGroup gangGroup;
    private RadioGroup actionGroup;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    // device/events also carries the replies to the control screen's status queries: only a reply
    // after our own send closes this screen.
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_dwon);
        // Registered here and unregistered in onDestroy, so replies are handled only while this
        // screen exists.
        EventBus.getDefault().register(this);//注册
        homeDevice = (HomeDevice) getIntent().getSerializableExtra("HomeDevice");
        gangGroup = findViewById(R.id.gangGroup);
        actionGroup = findViewById(R.id.actionGroup);
        hourPicker = findViewById(R.id.hourPicker);
        minutePicker = findViewById(R.id.minutePicker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // One radio button per gang; a socket (one gang) hides the whole choice.
        int count = getGangCount(homeDevice.getCategory());
        // The ids are in gang order, so index i is gang i+1. With count 3, i = 3 hides gang4Rb.
        int[] gangIds = {R.id.gang1Rb, R.id.gang2Rb, R.id.gang3Rb, R.id.gang4Rb};
        for (int i = 0; i < gangIds.length; i++) {
            findViewById(gangIds[i]).setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
        // When the choice is hidden, getGang returns 1 through its default case unless another
        // button happens to be checked.
        if (count == 1) {
            findViewById(R.id.gangView).setVisibility(View.GONE);
        }
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, 1 h 30 min gives 3600 + 1800 = 5400 seconds. The largest value is
                // 23·3600 + 59·60 = 86340.
                int seconds = hourPicker.getValue() * 3600 + minutePicker.getValue() * 60;
                // Zero is what cancel sends, so pressing OK with both pickers at 0 is refused.
                if (seconds == 0) {
                    ToastUtils.show("请选择倒计时时长");
                    return;
                }
                sendCountDown(seconds);
            }
        });
        findViewById(R.id.cancelCdBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel uses the currently selected gang and action, with 0 seconds.
                sendCountDown(0);
            }
        });
    }

    public void backOnClick(View view) {
        finish();
    }

    /**
     * KG2..KG4 have 2..4 gangs (a timer panel each); a one-gang switch and a socket have one.
     */
    static int getGangCount(int category) {
        // ChooseMbActivity also calls this to size its panel list, so both screens agree on the
        // number of gangs for a category.
        switch (category) {
            case DeviceCategoryCode.KG2:
                return 2;
            case DeviceCategoryCode.KG3:
                return 3;
            case DeviceCategoryCode.KG4:
                return 4;
            default:
                return 1;
        }
    }

    private int getGang() {
        // Falls back to gang 1 when gang1Rb is checked or when nothing is checked, in which case
        // getCheckedRadioButtonId returns -1.
        switch (gangGroup.getCheckedRadioButtonId()) {
            case R.id.gang2Rb:
                return 2;
            case R.id.gang3Rb:
                return 3;
            case R.id.gang4Rb:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Gang n gets the action (1 open, 0 close) under "n" and the seconds under "n+6"; 0 seconds
     * cancels the countdown of that gang.
     */
    private void sendCountDown(int seconds) {
        int gang = getGang();
        Map<String, Integer> map = new HashMap<>();
        // For example, gang 2, open and 5400 s produce {"2":1, "8":5400}.
        map.put(gang + "", actionGroup.getCheckedRadioButtonId() == R.id.openRb ? 1 : 0);
        map.put((gang + 6) + "", seconds);
        // sent is set before the send so that a reply arriving right after it is accepted. It is
        // never reset, so later device/events replies are acted on too.
        sent = true;
        MqttSendTopicUtil.sendCDownEvent(homeDevice, map, 48);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        if (sent && event.getTopic().equals("device/events")) {
            JSONObject jsonObject = new JSONObject(event.getMessage());
            // A reply without "code" or "msg" throws JSONException out of this handler.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                setResult(RESULT_OK);
                finish();
            } else if (code == 1011) {
                ToastUtils.show("设备已离线");
            } else {
                ToastUtils.show(jsonObject.getString("msg"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解注册
    }
}
