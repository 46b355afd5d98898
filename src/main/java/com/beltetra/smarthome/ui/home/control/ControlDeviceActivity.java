/*
 * Hosts the control screen for one device, passed in as the "HomeDevice" extra. getFragment picks
 * a fragment by device type and then by category, and sets resultByHost for the categories whose
 * fragment leaves edit results to this activity. onCreate adds the chosen fragment to the frame
 * layout, or shows a toast and closes when nothing matches. onActivityResult forwards results to
 * the fragments first, then closes with RESULT_OK for those categories so the screen that opened
 * this one learns of the change.
 */
package com.beltetra.smarthome.ui.home.control;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.base.DeviceType;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.home.control.fragment.cz.OneWaySocketFragment;
import com.beltetra.smarthome.ui.home.control.fragment.dd.OneWayLampFragment;
import com.beltetra.smarthome.ui.home.control.fragment.jtaf.CurtainMachineFragment;
import com.beltetra.smarthome.ui.home.control.fragment.kg.FourSwitchFragment;
import com.beltetra.smarthome.ui.home.control.fragment.kg.OneSwitchFragment;
import com.beltetra.smarthome.ui.home.control.fragment.kg.ThreeSwitchFragment;
import com.beltetra.smarthome.ui.home.control.fragment.kg.TwoSwitchFragment;
import com.beltetra.smarthome.ui.home.control.fragment.wg.GatewayDeviceFragment;
import com.beltetra.smarthome.ui.home.control.fragment.zgq.BodySensorFragment;
import com.beltetra.smarthome.ui.home.control.fragment.zgq.MagneticDoorFragment;
import com.beltetra.smarthome.ui.home.control.fragment.zgq.SmokeAlarmFragment;
import com.beltetra.smarthome.ui.home.control.fragment.zgq.TempHumidityFragment;

/**
 * 设备控制：按设备类别显示对应的控制页面（extra "HomeDevice"）
 */
public class ControlDeviceActivity extends BaseActivity {

    /**
     * True for the curtain, gateway and sensor screens: they start EditDeviceActivity for a result
     * they do not read, so its RESULT_OK (device removed) is handled here. The switch, socket and
     * lamp screens handle their own results (edit OK closes this screen, countdown OK re-reads the
     * device).
     */
    private boolean resultByHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_device);
        HomeDevice homeDevice = (HomeDevice) getIntent().getSerializableExtra("HomeDevice");
        // resultByHost is set only inside getFragment, so this call must come before
        // onActivityResult can rely on the flag.
        Fragment fragment = getFragment(homeDevice);
        // An unsupported category closes the screen at once; the return skips the fragment
        // transaction on an activity that is finishing.
        if (fragment == null) {
            ToastUtils.show("暂不支持该设备");
            finish();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, fragment);
        // commitAllowingStateLoss adds the fragment even if the activity's state has already been
        // saved; the cost is that this addition is lost if the activity is later restored from
        // that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * BLE mesh nodes (device_type 4) are lamps; other devices go by category. Null when no screen
     * exists for the category.
     */
    private Fragment getFragment(HomeDevice homeDevice) {
        // This check runs before the category switch, so a mesh node goes to the lamp screen
        // whatever its category value.
        if (homeDevice.getDevice_type() == DeviceType.DEVICE_BLE) {
            return OneWayLampFragment.newInstance(homeDevice);
        }
        // The fourteen DD and TD codes share the lamp screen and the seven CZ codes share the
        // socket screen. Each KG count gets its own switch screen. Any category not listed falls
        // through to null.
        switch (homeDevice.getCategory()) {
            case DeviceCategoryCode.DDALL:
            case DeviceCategoryCode.DD1_C:
            case DeviceCategoryCode.DD2_CW:
            case DeviceCategoryCode.DD3_RGB:
            case DeviceCategoryCode.DD4_RGBW:
            case DeviceCategoryCode.DD4_RGBC:
            case DeviceCategoryCode.DD5_RGBCW:
            case DeviceCategoryCode.TDALL:
            case DeviceCategoryCode.TD1_C:
            case DeviceCategoryCode.TD2_CW:
            case DeviceCategoryCode.TD3_RGB:
            case DeviceCategoryCode.TD4_RGBW:
            case DeviceCategoryCode.TD4_RGBC:
            case DeviceCategoryCode.TD5_RGBCW:
                return OneWayLampFragment.newInstance(homeDevice);
            case DeviceCategoryCode.KG1:
                return OneSwitchFragment.newInstance(homeDevice);
            case DeviceCategoryCode.KG2:
                return TwoSwitchFragment.newInstance(homeDevice);
            case DeviceCategoryCode.KG3:
                return ThreeSwitchFragment.newInstance(homeDevice);
            case DeviceCategoryCode.KG4:
                return FourSwitchFragment.newInstance(homeDevice);
            case DeviceCategoryCode.CZALL:
            case DeviceCategoryCode.CZ1:
            case DeviceCategoryCode.CZ2:
            case DeviceCategoryCode.CZ3:
            case DeviceCategoryCode.CZ4:
            case DeviceCategoryCode.CZ5:
            case DeviceCategoryCode.CZ6:
                return OneWaySocketFragment.newInstance(homeDevice);
            case DeviceCategoryCode.CLDJ:
                resultByHost = true;
                return CurtainMachineFragment.newInstance(homeDevice);
            case DeviceCategoryCode.MCC:
                resultByHost = true;
                return MagneticDoorFragment.newInstance(homeDevice);
            case DeviceCategoryCode.RTGYQ:
            case DeviceCategoryCode.RTCZGYQ:
                resultByHost = true;
                return BodySensorFragment.newInstance(homeDevice);
            case DeviceCategoryCode.WCDZGQ:
            case DeviceCategoryCode.SQZGQ:
                resultByHost = true;
                return TempHumidityFragment.newInstance(homeDevice);
            case DeviceCategoryCode.YWBJQ:
            case DeviceCategoryCode.RQBJQ:
                resultByHost = true;
                return SmokeAlarmFragment.newInstance(homeDevice);
            case DeviceCategoryCode.WG:
                resultByHost = true;
                return GatewayDeviceFragment.newInstance(homeDevice);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the result to the fragment that started the child screen.
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after super, so the fragment sees the result first. For the switch, socket and
        // lamp screens resultByHost stays false and nothing happens here. Otherwise any RESULT_OK,
        // whatever its request code, closes this screen.
        if (resultByHost && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
