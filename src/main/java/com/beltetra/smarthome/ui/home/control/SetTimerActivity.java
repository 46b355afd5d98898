/*
 * Lets the user create a new device timer or edit an existing one, then publishes it over MQTT and
 * waits for the reply. An optional DeviceTimer extra switches the screen into edit mode and
 * preloads the start time, the seven repeat-day flags and the panel on/off list from it. Day
 * toggles and the panel list returned by ChooseMbActivity stay in fields until save, when
 * sendDeviceTimingtask builds the JSON payload from them. The reply arrives through EventBus on
 * the same topic, and a code of 200 returns RESULT_OK to the caller and closes the screen.
 */
package com.beltetra.smarthome.ui.home.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.TimeUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.response.DeviceTimer;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.MbModel;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.adapter.MbAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 添加或修改定时
 */
public class SetTimerActivity extends BaseActivity {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.startTP)
    TimePicker startTP;
    @BindView(R.id.kgTv)
    TextView kgTv;
    @BindView(R.id.day1Tv)
    TextView day1Tv;
    @BindView(R.id.day2Tv)
    TextView day2Tv;
    @BindView(R.id.day3Tv)
    TextView day3Tv;
    @BindView(R.id.day4Tv)
    TextView day4Tv;
    @BindView(R.id.day5Tv)
    TextView day5Tv;
    @BindView(R.id.day6Tv)
    TextView day6Tv;
    @BindView(R.id.day7Tv)
    TextView day7Tv;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Repeat flags, one per weekday view, each 1 (selected, blue) or 0 (unselected, gray). All
     * start at 1, so a new timer repeats every day unless days are switched off. day7 comes first
     * in the week string, see getWeek and initRepeat.
     */
    private int day7 = 1, day1 = 1, day2 = 1, day3 = 1, day4 = 1, day5 = 1, day6 = 1;
    /**
     * Timer being edited, or null when adding. Its null check decides the title, the command_type
     * sent, and where timingid and status come from.
     */
    private DeviceTimer deviceTimer;
    private HomeDevice homeDevice;
    /**
     * Panels included in the timer's command, each with an index and on/off state. The list
     * ChooseMbActivity returns replaces it as a whole.
     */
    private List<MbModel> mbModels;
    @BindView(R.id.endTP)
    TimePicker endTP;

    /**
     * Registration happens before binding, and init runs last because it writes into the bound
     * views; calling init before ButterKnife.bind would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_timer);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Reads both extras from the launching intent. The title is set for add first and overwritten
     * in edit mode. Only in edit mode are hour and minute copied into startTP; a new timer keeps
     * the picker's current time.
     */
    private void init() {
        homeDevice = (HomeDevice) getIntent().getSerializableExtra("HomeDevice");
        mbModels = new ArrayList<>();
        deviceTimer = (DeviceTimer) getIntent().getSerializableExtra("DeviceTimer");
        titleTextView.setText("添加定时");
        TimeUtil.set24HourTime(startTP);
        if (deviceTimer != null) {
            titleTextView.setText("修改定时");
            startTP.setHour(deviceTimer.getHour());
            startTP.setMinute(deviceTimer.getMinute());
            initRepeat();
        }
    }

    public void backOnClick(View view) {
        finish();
    }

    /**
     * Single click handler for the panel chooser, the seven day toggles and save. Each day case
     * flips its flag between 1 and 0 and restyles the view to match, e.g. day3 at 1 becomes 0 and
     * shows colorTextM text on the gray round background.
     */
    @OnClick({R.id.kgTv, R.id.saveBtn, R.id.day1Tv, R.id.day2Tv, R.id.day3Tv, R.id.day4Tv, R.id.day5Tv, R.id.day6Tv, R.id.day7Tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kgTv:
                // The current panel list is passed in so the chooser can start from it, and the
                // result comes back in onActivityResult. The cast relies on mbModels being an
                // ArrayList, which init and the returned extra both provide.
                Intent intent = new Intent(this, ChooseMbActivity.class);
                intent.putParcelableArrayListExtra("MB", (ArrayList<? extends Parcelable>) mbModels);
                intent.putExtra("HomeDevice", homeDevice);
                startActivityForResult(intent, 0);
                break;
            case R.id.day1Tv:
                day1 = day1 > 0 ? 0 : 1;
                day1Tv.setTextColor(day1 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
                day1Tv.setBackgroundResource(day1 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
                break;
            case R.id.day2Tv:
                day2 = day2 > 0 ? 0 : 1;
                day2Tv.setTextColor(day2 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
                day2Tv.setBackgroundResource(day2 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
                break;
            case R.id.day3Tv:
                day3 = day3 > 0 ? 0 : 1;
                day3Tv.setTextColor(day3 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
                day3Tv.setBackgroundResource(day3 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
                break;
            case R.id.day4Tv:
                day4 = day4 > 0 ? 0 : 1;
                day4Tv.setTextColor(day4 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
                day4Tv.setBackgroundResource(day4 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
                break;
            case R.id.day5Tv:
                day5 = day5 > 0 ? 0 : 1;
                day5Tv.setTextColor(day5 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
                day5Tv.setBackgroundResource(day5 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
                break;
            case R.id.day6Tv:
                day6 = day6 > 0 ? 0 : 1;
                day6Tv.setTextColor(day6 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
                day6Tv.setBackgroundResource(day6 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
                break;
            case R.id.day7Tv:
                day7 = day7 > 0 ? 0 : 1;
                day7Tv.setTextColor(day7 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
                day7Tv.setBackgroundResource(day7 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
                break;
            case R.id.saveBtn:
                sendDeviceTimingtask();
                break;
        }
    }

    /**
     * Runs only in edit mode and expands the stored timer into view state. The week string is read
     * one character per day, the first character going to day7 and the rest to day1..day6, so
     * "0111110" gives day7=0, day1..day5=1 and day6=0. It needs at least seven digit characters,
     * or the indexing or parsing throws.
     */
    private void initRepeat() {
        char[] cw = deviceTimer.getWeek().toCharArray();
        day7 = Integer.parseInt(cw[0] + "");
        day1 = Integer.parseInt(cw[1] + "");
        day2 = Integer.parseInt(cw[2] + "");
        day3 = Integer.parseInt(cw[3] + "");
        day4 = Integer.parseInt(cw[4] + "");
        day5 = Integer.parseInt(cw[5] + "");
        day6 = Integer.parseInt(cw[6] + "");
        day1Tv.setTextColor(day1 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
        day1Tv.setBackgroundResource(day1 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
        day2Tv.setTextColor(day2 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
        day2Tv.setBackgroundResource(day2 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
        day3Tv.setTextColor(day3 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
        day3Tv.setBackgroundResource(day3 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
        day4Tv.setTextColor(day4 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
        day4Tv.setBackgroundResource(day4 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
        day5Tv.setTextColor(day5 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
        day5Tv.setBackgroundResource(day5 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
        day6Tv.setTextColor(day6 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
        day6Tv.setBackgroundResource(day6 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
        day7Tv.setTextColor(day7 > 0 ? getColor(R.color.white) : getColor(R.color.colorTextM));
        day7Tv.setBackgroundResource(day7 > 0 ? R.drawable.text_blue_round : R.drawable.text_gray_round);
        // Command keys "1" to "6" are checked in order and a missing key is skipped, so
        // {"1":1.0,"3":0.0} yields two rows, panel 1 on and panel 3 off. Values are parsed through
        // their string form, so integer and double values both work, and any value above 0 counts
        // as on.
        Map<String, Object> command = (Map<String, Object>) deviceTimer.getCommand();
        if (command.get("1") != null) {
            double s1 = Double.parseDouble(command.get("1") + "");
            MbModel mbModel = new MbModel();
            mbModel.setIndex(1);
            mbModel.setMbName("面板1");
            mbModel.setOnoff(s1 > 0 ? true : false);
            mbModels.add(mbModel);
        }
        if (command.get("2") != null) {
            double s2 = Double.parseDouble(command.get("2") + "");
            MbModel mbModel = new MbModel();
            mbModel.setIndex(2);
            mbModel.setMbName("面板2");
            mbModel.setOnoff(s2 > 0 ? true : false);
            mbModels.add(mbModel);
        }
        if (command.get("3") != null) {
            double s3 = Double.parseDouble(command.get("3") + "");
            MbModel mbModel = new MbModel();
            mbModel.setIndex(3);
            mbModel.setMbName("面板3");
            mbModel.setOnoff(s3 > 0 ? true : false);
            mbModels.add(mbModel);
        }
        if (command.get("4") != null) {
            double s4 = Double.parseDouble(command.get("4") + "");
            MbModel mbModel = new MbModel();
            mbModel.setIndex(4);
            mbModel.setMbName("面板4");
            mbModel.setOnoff(s4 > 0 ? true : false);
            mbModels.add(mbModel);
        }
        if (command.get("5") != null) {
            double s5 = Double.parseDouble(command.get("5") + "");
            MbModel mbModel = new MbModel();
            mbModel.setIndex(5);
            mbModel.setMbName("面板5");
            mbModel.setOnoff(s5 > 0 ? true : false);
            mbModels.add(mbModel);
        }
        if (command.get("6") != null) {
            double s6 = Double.parseDouble(command.get("6") + "");
            MbModel mbModel = new MbModel();
            mbModel.setIndex(6);
            mbModel.setMbName("面板6");
            mbModel.setOnoff(s6 > 0 ? true : false);
            mbModels.add(mbModel);
        }
        // In edit mode the adapter is set here; a new timer has no adapter until panels come back
        // from the chooser.
        listView.setAdapter(new MbAdapter(mbModels, this));
    }

    /**
     * Builds the timer payload and publishes it on device/timingtask with QoS 0 when MQTTManager
     * reports a connection; otherwise only the bad_network toast is shown. Hour and minute come
     * from startTP and the week string from getWeek.
     */
    private void sendDeviceTimingtask() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", homeDevice.getProduct_id());
            jsonObject.put("device_uuid", homeDevice.getDevice_uuid());
            jsonObject.put("sub_device_id", 0);
            jsonObject.put("ver", 0);
            jsonObject.put("sub_device_id", "0");
            jsonObject.put("name", "");
            jsonObject.put("date", "");
            jsonObject.put("hour", startTP.getHour());
            jsonObject.put("minute", startTP.getMinute());
            jsonObject.put("week", getWeek());
            jsonObject.put("remark", "");
            // Editing sends command_type 50 with the existing timingid and status (a status above
            // 0 becomes true). Adding sends command_type 49, timingid 0 and status true.
            if (deviceTimer != null) {
                jsonObject.put("command_type", 50);
                jsonObject.put("status", deviceTimer.getStatus() > 0 ? true : false);
                jsonObject.put("timingid", deviceTimer.getTimingid());
            } else {
                jsonObject.put("timingid", 0);
                jsonObject.put("command_type", 49);
                jsonObject.put("status", true);
            }
            jsonObject.put("ver", 0);
            JSONObject command = new JSONObject();
            // With no panel chosen, a toast is shown and the method returns before anything is
            // published.
            if (mbModels == null || mbModels.size() == 0) {
                ToastUtils.show("请选择面板");
                return;
            }
            // Each panel becomes one command entry keyed by its index as a string, with 1 for on
            // and 0 for off, the same shape initRepeat reads. A later panel with the same index
            // overwrites the earlier entry.
            for (MbModel mbModel : mbModels) {
                command.put(mbModel.getIndex() + "", mbModel.isOnoff() ? 1 : 0);
            }
            jsonObject.put("command", command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", jsonObject.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish("device/timingtask", 0, jsonObject.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }


    /**
     * Delivered on the main thread for every DefaultEvent, but only the device/timingtask topic is
     * handled. Code 200 closes the screen with RESULT_OK; any other code shows the reply's msg and
     * keeps the screen open for another save. A message that is not valid JSON or lacks code
     * throws JSONException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent defaultEvent) throws JSONException {
        if (defaultEvent.getTopic().equals("device/timingtask")) {
            JSONObject jsonObject = new JSONObject(defaultEvent.getMessage());
            if (jsonObject.getInt("code") == 200) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show(jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Reverse of the parsing in initRepeat: seven 0/1 characters starting with day7, so the
     * default flags give "1111111" and only Sunday-style day7 off would give "0111111".
     */
    private String getWeek() {
        StringBuffer week = new StringBuffer();
        week.append(day7 + "");
        week.append(day1 + "");
        week.append(day2 + "");
        week.append(day3 + "");
        week.append(day4 + "");
        week.append(day5 + "");
        week.append(day6 + "");
        return week.toString();
    }

    /**
     * Any RESULT_OK return replaces the panel list, whatever the request code; a cancelled return
     * keeps the current list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            mbModels = data.getParcelableArrayListExtra("MB");
            listView.setAdapter(new MbAdapter(mbModels, this));
        }
    }

    /**
     * Pairs with the registration in onCreate so the destroyed activity stops receiving events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
