/*
 * Screen fragment that drives one lamp from a colour picker, two vertical seek bars and an on/off
 * button. Each change goes out either as a BLE mesh message through MeshService or as an MQTT
 * device event, chosen by the device type of the HomeDevice in its arguments. init runs after view
 * binding: for BLE devices it resolves the mesh node and its element addresses, then it requests
 * the device status over MQTT and installs the listeners. The three slider listeners share one 200
 * ms throttle, and the BLE colour and lightness paths share the hslValue array. EventBus
 * registration spans onCreate to onDestroy, so replies on the device/events topic can raise the
 * offline popup.
 */
package com.beltetra.smarthome.ui.home.control.fragment.dd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telink.ble.mesh.core.message.MeshSigModel;
import com.telink.ble.mesh.core.message.generic.OnOffSetMessage;
import com.telink.ble.mesh.core.message.lighting.CtlTemperatureSetMessage;
import com.telink.ble.mesh.core.message.lighting.HslSetMessage;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.util.MeshLogger;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.base.DeviceType;
import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.ble.model.MeshInfo;
import com.beltetra.smarthome.ble.model.NodeInfo;
import com.beltetra.smarthome.ble.model.UnitConvert;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.color.HSL;
import com.beltetra.smarthome.response.color.RGB;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;
import com.beltetra.smarthome.ui.home.control.EditDeviceActivity;
import com.beltetra.smarthome.ui.view.ArcSeekBar;
import com.beltetra.smarthome.ui.view.SeekBarColorPicker;
import com.beltetra.smarthome.ui.view.VerticalSeekBar;
import com.beltetra.smarthome.util.ColorUtil;
import com.beltetra.smarthome.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OneWayLampFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OneWayLampFragment extends BaseFragment {
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    /**
     * Background view recoloured live by the picker; the local variable of the same name in
     * onCreateView shadows it there.
     */
    @BindView(R.id.view)
    View view;

    @BindView(R.id.pickerView)
    SeekBarColorPicker pickerView;

    @BindView(R.id.ldView)
    View ldView;

    @BindView(R.id.lineView)
    View lineView;

    @BindView(R.id.ddSwBtn)
    View ddSwBtn;

    @BindView(R.id.warnlightView)
    View warnlightView;

    @BindView(R.id.warnLightImg)
    ImageView warnLightImg;

    @BindView(R.id.warnLightArcSeekBar)
    ArcSeekBar warnLightArcSeekBar;

    @BindView(R.id.wdVerticalSeekBar)
     VerticalSeekBar wdVerticalSeekBar;
    @BindView(R.id.ldVerticalSeekBar)
    VerticalSeekBar ldVerticalSeekBar;


    /**
     * Request code for EditDeviceActivity; onActivityResult acts only when a result comes back
     * with this code and RESULT_OK.
     */
    private final int UPDATE_DEVICE = 0x01;

    private HomeDevice homeDevice;

    /**
     * Read from the mesh node in init for BLE devices only; the temperature path sends to its
     * first key and skips BLE sending while it is null.
     */
    private SparseBooleanArray tempEleInfo;
    private SparseBooleanArray lumEleInfo;
    /**
     * Address of the node element holding the HSL server model, and the target of every
     * HslSetMessage; it stays 0 for non-BLE devices, which never reach sendHslSetMessage.
     */
    private int hslEleAdr;
    private List<Integer> onOffEleAdrList;


    /**
     * The framework recreates fragments through this constructor, so the device has to travel in
     * the arguments Bundle rather than as a constructor parameter.
     */
    public OneWayLampFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OneWayLampFragment.
     */
    public static OneWayLampFragment newInstance(HomeDevice homeDevice) {
        OneWayLampFragment fragment = new OneWayLampFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads; a Serializable in the arguments Bundle
        // survives fragment recreation.
        args.putSerializable("HomeDevice", homeDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // homeDevice must be supplied through newInstance, because init dereferences it
            // without a check.
            homeDevice = (HomeDevice) getArguments().getSerializable("HomeDevice");
        }
        // Paired with the unregister in onDestroy, not onDestroyView, so the subscription spans
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_oneway_lamp, container, false);
        // The @BindView fields are filled here, so init must run after this call.
        ButterKnife.bind(this, view);
        init();
        return view;
    }
    /**
     * Time of the last change that passed the throttle; it starts at 0, so the first change always
     * passes.
     */
    private long lastTime;
    final int INTVERAL_TIME= 200;
    /**
     * Shared throttle for the picker and both seek bars: it returns true and records the time only
     * when more than INTVERAL_TIME ms have passed since the last accepted call. Example: if a call
     * is accepted at 1000 ms, a call at 1150 returns false and one at 1201 returns true. A
     * rejected value is not queued or sent later, and a move on one control also blocks the others
     * within the window.
     */
    boolean check_interval_time(){
        long now = System.currentTimeMillis();
        if(now - lastTime > INTVERAL_TIME){
            lastTime = now;
            return true;
        }
        return false;

    }
    /**
     * Mesh node for this device, set only for BLE devices in init; the BLE on/off and temperature
     * paths read it.
     */
    NodeInfo deviceInfo;
    private void init() {
        // With false this leaves the picker, the warn light view and ddSwBtn as the layout defines
        // them; only true changes their visibility.
        showWarnLightView(false);

        if (homeDevice.getDevice_type() == DeviceType.DEVICE_BLE) {
            // Looks up the node by the HomeDevice's mesh address in the app's current mesh; the
            // lines below read from it directly, so the device must be present in that mesh.
            deviceInfo = TelinkMeshApplication.getInstance().getMeshInfo().getDeviceByMeshAddress(homeDevice.getMeshAddress());
            this.lumEleInfo = deviceInfo.getLumEleInfo();
            this.tempEleInfo = deviceInfo.getTempEleInfo();
            hslEleAdr = deviceInfo.getTargetEleAdr(MeshSigModel.SIG_MD_LIGHT_HSL_S.modelId);
            onOffEleAdrList = deviceInfo.getOnOffEleAdrList();
        }
        lineView.setVisibility(View.GONE);
        titleTextView.setText(homeDevice.getName());

        // Uses the same topic string that eventBus filters on, so the reply is handled there.
        MqttSendTopicUtil.getDeviceStatus(homeDevice, 5, "device/events");//请求设备状态


        pickerView.setSeekBarColorPickerChangeListener(new SeekBarColorPicker.SeekBarColorPickerChangeListener() {
            @Override
            public void onProgressChange(SeekBarColorPicker seekBar, int color, String hex) {
                // The status bar and background follow every colour change before the throttle
                // check, so only the command sent to the device is rate-limited.
                StatusBarUtil.setStatusBarColorWithInt(OneWayLampFragment.this.getActivity(), color);
                view.setBackgroundColor(color);
                if (!check_interval_time()) return;
                // Alpha is masked off. Example: color 0xFF3366CC gives r 51, g 102, b 204.
                int r = (color & 0xff0000) >> 16;//一位红色数值
                int g = (color & 0x00ff00) >> 8;//二位绿色数值
                int b = (color & 0x0000ff);//三位蓝色数值
                if (homeDevice.getDevice_type() == DeviceType.DEVICE_BLE) {
                    // colorToHSL overwrites all three entries of hslValue, with hue in 0..360 and
                    // saturation and lightness in 0..1, so it also replaces any lightness set
                    // earlier by the lightness bar.
                    ColorUtils.colorToHSL(color, hslValue);
                    sendHslSetMessage(hslValue);


                } else if (homeDevice.getDevice_type() == DeviceType.DEVICE_WIFI) {
                    // Wi-Fi devices take the raw 0..255 channel values under the keys R, G and B.
                    Map map = new HashMap<String, Integer>();
                    map.put("R", r);
                    map.put("G", g);
                    map.put("B", b);
                    MqttSendTopicUtil.sendDeviceEvent(homeDevice, map, 3);

                } else if (homeDevice.getDevice_type() == DeviceType.DEVICE_SUBDEVICE) {
                    Map map = new HashMap<String, Integer>();
                    RGB rgb = new RGB(r, g, b);
                    // Sub-devices take HSL computed by ColorUtil instead; the int casts drop any
                    // fractional part.
                    HSL hsl = ColorUtil.RGB2HSL(rgb);
                    float hue = hsl.getH();
                    float level = hsl.getL();
                    float sat = hsl.getS();
                    map.put("Hue", (int) hue);
                    map.put("Level", (int) level);
                    map.put("Saturation", (int) sat);
                    MqttSendTopicUtil.sendDeviceEvent(homeDevice, map, 3);
                }


            }
        });

        wdVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!check_interval_time()) return;
                if (homeDevice.getDevice_type() == DeviceType.DEVICE_BLE && tempEleInfo != null) {
                    // Stores the raw progress on the node, not the converted temperature.
                    deviceInfo.temp =  progress;
                    MeshInfo meshInfo = TelinkMeshApplication.getInstance().getMeshInfo();
                    // Sent to the first key of tempEleInfo using the mesh's default app key index;
                    // UnitConvert.temp100ToTemp turns the progress into the mesh temperature
                    // value.
                    CtlTemperatureSetMessage temperatureMessage = CtlTemperatureSetMessage.getSimple
                            (tempEleInfo.keyAt(0),
                                    meshInfo.getDefaultAppKeyIndex(),
                                    UnitConvert.temp100ToTemp(progress), 0, false, 0);
                    MeshService.getInstance().sendMeshMessage(temperatureMessage);
                } else if (homeDevice.getDevice_type() == DeviceType.DEVICE_WIFI || homeDevice.getDevice_type() == DeviceType.DEVICE_SUBDEVICE) {
                    Map map = new HashMap<String, Integer>();
                    // Linear mapping for MQTT devices: each progress step adds 30, so progress 0
                    // gives 3500 and progress 50 gives 5000.
                    map.put("Temperature", progress * 30 + 3500);
                    MqttSendTopicUtil.sendDeviceEvent(homeDevice, map, 3);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ldVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!check_interval_time()) return;
                if (homeDevice.getDevice_type() == DeviceType.DEVICE_BLE) {
                    // Changes only the lightness entry, so hue and saturation stay as the last
                    // picker change left them (0 before any). Progress is scaled to 0..1 and then
                    // halved: progress 100 gives 0.5 and progress 40 gives 0.2.
                    hslValue[2] = progress / 100f / 2;
                    sendHslSetMessage(hslValue);
                } else if (homeDevice.getDevice_type() == DeviceType.DEVICE_WIFI || homeDevice.getDevice_type() == DeviceType.DEVICE_SUBDEVICE) {
                    Map map = new HashMap<String, Integer>();
                    // MQTT devices get the raw progress as Level, without the halving the BLE path
                    // applies.
                    map.put("Level", progress);
                    MqttSendTopicUtil.sendDeviceEvent(homeDevice, map, 3);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        warnLightArcSeekBar.setOnChangeListener(new ArcSeekBar.OnChangeListener() {
            @Override
            public void onProgressChanged(float progress, float max, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(boolean fromUser) {

            }

            @Override
            public void onSingleTapUp() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the fixed status bar colour again on every resume, because the picker recolours the
        // status bar while it is dragged.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.ddColor);
        StatusBarUtil.setMIUIStatusBarTextMode(getActivity(), false);

    }

    @OnClick({R.id.backImgView, R.id.rightImgView, R.id.ddldBtn, R.id.ddSwBtn, R.id.onoffBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImgView:
                getActivity().finish();
                break;
            case R.id.rightImgView:
                // The device is passed to EditDeviceActivity under the same "HomeDevice" key; the
                // result returns to onActivityResult with UPDATE_DEVICE.
                Intent intent = new Intent(getActivity(), EditDeviceActivity.class);
                intent.putExtra("HomeDevice", homeDevice);
                startActivityForResult(intent, UPDATE_DEVICE);
                break;

            case R.id.ddldBtn:
                // Toggles between VISIBLE and INVISIBLE; a view that is GONE becomes INVISIBLE on
                // the first press.
                ldView.setVisibility(ldView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                break;

            case R.id.ddSwBtn:
                wdVerticalSeekBar.setVisibility(wdVerticalSeekBar.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.onoffBtn:
                if (homeDevice.getDevice_type() == DeviceType.DEVICE_BLE) {
                    // Sends the opposite of the node's cached on/off state to its mesh address
                    // with acknowledgement requested: a cached 1 sends 0, and any other value
                    // sends 1. The cached value is not changed here.
                    OnOffSetMessage onOffSetMessage = OnOffSetMessage.getSimple(deviceInfo.meshAddress, TelinkMeshApplication.getInstance().getMeshInfo().getDefaultAppKeyIndex(),
                            deviceInfo.getOnOff() == 1 ? 0 : 1, true, 0);
                    MeshService.getInstance().sendMeshMessage(onOffSetMessage);
                } else if(homeDevice.getDevice_type() == DeviceType.DEVICE_WIFI) {

                    // Wi-Fi state lives only in the local onoff field, which starts at 0, so
                    // presses send 1, 0, 1 and so on, never read back from the device. Sub-devices
                    // match neither branch and send nothing.
                    onoff = onoff > 0 ? 0 : 1;
                    Map map = new HashMap<String, Integer>();
                    map.put("State", onoff);
                    MqttSendTopicUtil.sendDeviceEvent(homeDevice, map, 3);
                }
                break;
        }
    }

    /**
     * Last on/off value sent to a Wi-Fi device; only the onoffBtn branch reads and writes it.
     */
    private int onoff;

    /**
     * ThreadMode.MAIN makes EventBus call this on the main thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) {
        // Events on other topics are ignored; device/events messages are parsed as Result<String>,
        // and every code other than 1011 is dropped.
        if (event.getTopic().equals("device/events")) {
            String data = event.getMessage();
            Gson gson = new Gson();
            Result<String> result = gson.fromJson(data, new TypeToken<Result<String>>() {
            }.getType());
            if (result.getCode() == 1011) {//该设备已经离线
                showOfflinePopwindow();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful edit, the host activity passes RESULT_OK to whatever started it and then
        // finishes; any other result keeps this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == UPDATE_DEVICE) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the register in onCreate; without it EventBus would keep a reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by the picker and the lightness bar for BLE devices: hue in degrees, then saturation
     * and lightness as fractions.
     */
    float[] hslValue = new float[3];

    /**
     * Scales each value to the 16-bit range 0..65535, with hue divided by 360 first. Example: hue
     * 180, saturation 1 and lightness 0.5 round to 32768, 65535 and 32768. getSimple takes
     * lightness first, then hue, then saturation, and the message goes unacknowledged to hslEleAdr
     * with the default app key index.
     */
    private void sendHslSetMessage(float[] hsl) {
        int val_h = Math.round(hsl[0] * 65535 / 360);
        int val_s = Math.round(hsl[1] * 65535);
        int val_l = Math.round(hsl[2] * 65535);
        MeshLogger.d("set hsl: " + "hue -> " + val_h + " sat -> " + val_s + " lightness -> " + val_l);
        MeshInfo meshInfo = TelinkMeshApplication.getInstance().getMeshInfo();
        HslSetMessage hslSetMessage = HslSetMessage.getSimple(hslEleAdr, meshInfo.getDefaultAppKeyIndex(),
                val_l, val_h, val_s, false, 0);
        MeshService.getInstance().sendMeshMessage(hslSetMessage);
    }

    /**
     * Shows the warn light panel in place of the picker and hides ddSwBtn; false changes nothing
     * and does not restore them.
     */
    private void showWarnLightView(boolean show) {
        if (show) {
            pickerView.setVisibility(View.INVISIBLE);
            warnlightView.setVisibility(View.VISIBLE);
            ddSwBtn.setVisibility(View.INVISIBLE);
        }
    }


}
