/*
 * Shows the instruction page for the device type stored in shared preferences and lets the user
 * continue once the confirmation box is ticked. On continue, it posts a DefaultEvent whose topic
 * depends on the stored item's deviceType, for whichever EventBus subscriber handles those topics.
 */
package com.beltetra.smarthome.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.DeviceTypeItem;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class ReadInstructionFragment extends BaseFragment {
    /**
     * Kept so the layout is inflated and the click listener set only on the first onCreateView.
     */
    private View view;
    @BindView(R.id.nextBtn)
    TextView nextBtn;
    @BindView(R.id.deviceName)
    TextView deviceName;
    @BindView(R.id.agreeCheckBox)
    CheckBox agreeCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_read_instruction, container, false);
            ButterKnife.bind(this, view);
            DeviceTypeItem deviceTypeItem = SharedPUtil.getObject(DeviceTypeItem.class);
            deviceName.setText(deviceTypeItem.getName());

            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the confirmation tick, a prompt is shown and no event is posted.
                    if (!agreeCheckBox.isChecked()) {
                        ToastUtils.show("请先确认上述操作,把设备进入入网状态");
                        return;
                    }
                    // Read again at click time so the topic follows the item stored now, not the
                    // one shown when the view was built.
                    DeviceTypeItem deviceTypeItem = SharedPUtil.getObject(DeviceTypeItem.class);
                    DefaultEvent defaultEvent = new DefaultEvent();
                    // deviceType 0 selects topic "2"; any other value selects "7". Only the topic
                    // is set; the message is left empty.
                    if (deviceTypeItem.getDeviceType()==0){
                        defaultEvent.setTopic("2");
                    }else{
                        defaultEvent.setTopic("7");
                    }
                    EventBus.getDefault().post(defaultEvent);
                }
            });
        }
        return view;
    }
}
