/*
 * Hosts the add-device wizard in one frame. It starts on the device chooser and, on each EventBus
 * topic "1" to "5" or "7", replaces the current step with a fresh fragment for that step. Topic
 * "6" ends the wizard with RESULT_OK. The activity is subscribed from onCreate to onDestroy, and
 * it keeps only the chooser fragment, so that scanner results delivered to the activity can be
 * passed on to it.
 */
package com.beltetra.smarthome.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加设备：按各步骤发出的本地事件 "1".."7" 切换步骤
 */
public class ChooseDeviceTypeActivity extends BaseActivity {

    private ChooseDeviceFragment chooseDeviceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device_type);
        EventBus.getDefault().register(this);//注册
        setFragment(0);
    }

    /**
     * 0 选择设备，1 阅读说明，2 选择Wi-Fi，3 配网，4 设置名称，5 完成，7 搜索网关子设备。Each step
     * replaces the one before it.
     */
    public void setFragment(int index) {
        // Index 6 and any other unlisted number have no case, so fragment stays null and the
        // current step is left in place.
        Fragment fragment = null;
        switch (index) {
            case 0:
                // Kept in a field because onActivityResult forwards scan results to it; once a
                // later step replaces it, isAdded is false and the forwarding stops.
                chooseDeviceFragment = new ChooseDeviceFragment();
                fragment = chooseDeviceFragment;
                break;
            case 1:
                fragment = new ReadInstructionFragment();
                break;
            case 2:
                fragment = new ChooseWifiFragment();
                break;
            case 3:
                fragment = new ConfigWifiFragment();
                break;
            case 4:
                fragment = new SetDeviceNameFragment();
                break;
            case 5:
                fragment = new CompleteConfigFragment();
                break;
            case 7:
                fragment = new SearchGateWayDeviceFragment();
                break;
        }
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        // Allowing state loss lets a step change that arrives after onSaveInstanceState still be
        // applied instead of throwing, though that change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) {
        // Any other topic matches no case and is ignored.
        switch (event.getTopic()) {
            case "1":
                setFragment(1);
                break;
            case "2":
                setFragment(2);
                break;
            case "3":
                setFragment(3);
                break;
            case "4":
                setFragment(4);
                break;
            case "5":
                setFragment(5);
                break;
            case "6":
                // The caller that started this activity for a result sees RESULT_OK only on this
                // path.
                setResult(RESULT_OK);
                finish();
                break;
            case "7":
                setFragment(7);
                break;
        }
    }

    /**
     * The scanner is started from this activity (by ChooseDeviceFragment and by
     * DialogUtil.showAddGateWayDev), so its result arrives here and is handed to the fragment that
     * binds the scanned code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chooseDeviceFragment != null && chooseDeviceFragment.isAdded()) {
            chooseDeviceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解注册
    }
}
