/*
 * Hosts the group-creation flow in one frame. onCreate adds the name step, and GroupNameFragment
 * calls setFragment(1, name) to add the device step. Each step is added rather than replaced, so
 * the earlier fragment stays in frame_layout beneath the new one.
 */
package com.beltetra.smarthome.ui.home.control.blegroup;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.BaseActivity;

public class BleGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_group_name);
        setFragment(0, "");
    }

    /**
     * Index 0 adds the name step and 1 adds the device step with the given name; any other index
     * commits an empty transaction. The commit allows state loss, so it does not throw after the
     * activity's state has been saved, but such a change can be lost on restore.
     */
    public void setFragment(int index, String groupName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                Fragment fragment = new GroupNameFragment();
                transaction.add(R.id.frame_layout, fragment, fragment.getTag());
                break;
            case 1:
                Fragment addDeviceFragment = AddGroupDeviceFragment.newInstance(groupName);
                transaction.add(R.id.frame_layout, addDeviceFragment, addDeviceFragment.getTag());
                break;
        }
        transaction.commitAllowingStateLoss();
    }
}
