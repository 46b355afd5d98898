/*
 * Shows a device's level from 0 to 100 on a seek bar and a picture, and sends level changes over
 * MQTT. Creating the view binds it, registers with EventBus, asks for the device status and sends
 * a "Level" event for each seek bar change. A "device/status" message for this sub-device updates
 * progress and the picture, and the first such message also moves the seek bar. The open and close
 * buttons start a thread that posts a message every 200 ms. For each message, the handler steps
 * secondProgress by one from the last reported level and sends it. This goes on until the level
 * reaches 100 or 0, the stop button clears run, or a newer press takes over.
 */
package com.beltetra.smarthome.ui.home.control.fragment.jtaf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.home.control.EditDeviceActivity;
import com.beltetra.smarthome.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:窗帘
 */
public class CurtainMachineFragment extends BaseFragment {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.cljImg)
    ImageView cljImg;
    private HomeDevice homeDevice;
    /**
     * Last level the device reported. The open and close buttons start stepping from here, not
     * from the seek bar position.
     */
    private int progress;
    /**
     * Only the first reported level is copied to the seek bar, so later reports move the picture
     * but not the bar.
     */
    private boolean isFirst = true;
    /**
     * Direction of the stepping loop: true counts up towards 100, false counts down towards 0.
     */
    private boolean isOpen;
    /**
     * Level being stepped by the handler. It is reset to progress on each open or close press.
     */
    private int secondProgress;
    /**
     * Shared by the main thread and the loop thread. It is cleared by the handler at either end
     * and by the stop button, and set again by autoOpenOrClose.
     */
    private boolean run = true;
    /**
     * Raised by one on each open or close press. A loop thread exits once the value no longer
     * matches the id it started with. Being volatile, the loop thread sees the new value.
     */
    private volatile int loopId;
    /**
     * Each empty message runs one step. The steps run one after another on the looper of the
     * thread that built the fragment, so secondProgress changes on that thread only.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Step the level one unit towards fully open or closed, stopping at the end
            if (isOpen) {
                if (secondProgress < 100) {
                    secondProgress++;
                }
                // Example: open pressed at level 98 sends 99, then 100, and clears run. A message
                // already queued before the loop sees run cleared sends 100 again without
                // stepping.
                if (secondProgress == 100) {
                    run = false;
                }
            } else {
                if (secondProgress > 0) {
                    secondProgress--;
                }
                if (secondProgress == 0) {
                    run = false;
                }
            }
            // Every step is sent, the end value included, so a full open from 0 takes 100 events
            // and about 20 seconds.
            setEvent(secondProgress);

        }

    };

    /**
     * The device travels in the arguments under "HomeDevice" and is read back in onCreate. The
     * edit screen gets the same key as an intent extra.
     */
    public static CurtainMachineFragment newInstance(HomeDevice homeDevice) {
        CurtainMachineFragment fragment = new CurtainMachineFragment();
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
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.bodyColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curtain_machine, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this);
        // Runs after ButterKnife.bind because init uses the bound views.
        init();
        return view;
    }

    private void init() {
        // Requests the current status so that the first status message can set the seek bar.
        MqttSendTopicUtil.getGateDeviceStatus(homeDevice);
        titleTextView.setText(homeDevice.getName());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so drags and seekBar.setProgress both send a "Level"
                // event. Dragging from 10 to 40 sends each value the bar passes through.
                setEvent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick({R.id.backImgView, R.id.rightImgView, R.id.openBtn, R.id.stopBtn, R.id.colseBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImgView:
                getActivity().finish();
                break;
            case R.id.rightImgView:
                Intent editIntent = new Intent(getActivity(), EditDeviceActivity.class);
                editIntent.putExtra("HomeDevice", homeDevice);
                startActivityForResult(editIntent, 0);
                break;
            case R.id.openBtn:
                isOpen = true;
                // Starts from the level last reported by the device, not from secondProgress or
                // the seek bar.
                secondProgress = progress;
                autoOpenOrClose();
                break;
            case R.id.colseBtn:
                isOpen = false;
                secondProgress = progress;
                autoOpenOrClose();
                break;
            case R.id.stopBtn:
                // Only clears run. The loop thread leaves after its current sleep of up to 200 ms,
                // and a message already queued still runs one more step.
                run = false;
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the level in a one-entry map keyed "Level" for sendCLJEvent. Both the seek bar and the
     * stepping handler send through here.
     */
    private void setEvent(int progress) {
        Map<String, Integer> map = new HashMap<>();
        map.put("Level", progress);
        MqttSendTopicUtil.sendCLJEvent(homeDevice, map, 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        // Messages on other topics or for other sub-devices are ignored. A missing key throws
        // JSONException to the caller.
        if (event.getTopic().equals("device/status")) {
            JSONObject object = new JSONObject(event.getMessage());
            if (object.getString("sub_device_id").equals(homeDevice.getSub_device_id())) {
                JSONObject commandObj = object.getJSONObject("command");
                if (commandObj.has("Level")) {
                    // "Level" is read as a string and parsed, so 45 and "45" both give 45, while
                    // "45.5" throws NumberFormatException.
                    progress = Integer.parseInt(commandObj.getString("Level"));
                    setCljImg(progress);
                    if (isFirst) {
                        isFirst = false;
                        seekBar.setProgress(progress);
                    }
                }
            }
        }
    }

    /**
     * Maps the level in bands of ten to ten images in reverse order: 0 to 9 gives ic_clj10, 45
     * gives ic_clj6, and 90 or more gives ic_clj1. A negative level matches no band and keeps the
     * current image.
     */
    private void setCljImg(int progress) {
        if (progress >= 0 && progress < 10) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj10);
        }
        if (progress >= 10 && progress < 20) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj9);
        }
        if (progress >= 20 && progress < 30) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj8);
        }
        if (progress >= 30 && progress < 40) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj7);
        }
        if (progress >= 40 && progress < 50) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj6);
        }
        if (progress >= 50 && progress < 60) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj5);
        }
        if (progress >= 60 && progress < 70) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj4);
        }
        if (progress >= 70 && progress < 80) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj3);
        }
        if (progress >= 80 && progress < 90) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj2);
        }
        if (progress >= 90) {
            cljImg.setBackgroundResource(R.mipmap.ic_clj1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls super, so returning from EditDeviceActivity with request code 0 changes
        // nothing here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets run before starting the thread. Otherwise the loop would exit at once after an earlier
     * stop. The loop posts one step, then sleeps 200 ms, until the handler or stop clears run or a
     * later press starts a newer loop.
     */
    private void autoOpenOrClose() {
        run = true;
        // Example: two quick presses give ids 1 and 2. The first thread sees loopId equal to 2 and
        // exits, so only the second loop keeps posting.
        final int id = ++loopId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (run && id == loopId) {
                    try {
                        handler.sendEmptyMessage(0);
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop carries on while run holds and
                        // the id still matches.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
