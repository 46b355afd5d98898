/*
 * Shows the last step of device setup. It inflates its layout, binds the views, and sets the
 * device image from the category of the BindDeviceInfo stored in shared preferences. Tapping the
 * next button posts a DefaultEvent with topic "6" on the default EventBus, and whatever listens
 * for that topic moves the flow on.
 */
package com.beltetra.smarthome.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.response.BindDeviceInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class CompleteConfigFragment extends BaseFragment {
    @BindView(R.id.nextBtn)
    TextView nextBtn;
    @BindView(R.id.deviceIcon)
    ImageView deviceIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complete_config, container, false);
        ButterKnife.bind(this, view);
        // A BindDeviceInfo must already be saved before this view is built, because the next line
        // calls getCategory on it with no null check.
        BindDeviceInfo bindDeviceInfo = SharedPUtil.getObject(BindDeviceInfo.class);
        deviceIcon.setBackgroundResource(DeviceCategoryCode.getDeviceIcon(bindDeviceInfo.getCategory()));
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultEvent defaultEvent = new DefaultEvent();
                defaultEvent.setTopic("6");
                EventBus.getDefault().post(defaultEvent);
            }
        });
        return view;
    }
}
