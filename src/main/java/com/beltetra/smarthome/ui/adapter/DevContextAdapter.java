/*
 * ListView adapter over HomeDevice that shows each device's name and category icon and, while
 * showCheck is on, a checkbox bound to the device's check flag. Ticking a box writes straight into
 * that HomeDevice, so the caller reads the selection back by walking its own list for isCheck.
 * setShowCheck only changes what later binds draw; the list redraws after the caller notifies the
 * adapter.
 */
package com.beltetra.smarthome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.response.HomeDevice;

import java.util.List;

/**
 * Multi-choice device list: each checkbox sets its own device's check flag. With showCheck off the
 * checkboxes are hidden and the list only shows the devices.
 */
public class DevContextAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeDevice> homeDevices;
    private boolean showCheck = true;

    public DevContextAdapter(List<HomeDevice> homeDevices, Context context) {
        this.homeDevices = homeDevices;
        this.inflater = LayoutInflater.from(context);
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    @Override
    public int getCount() {
        return homeDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return homeDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call instead of reusing view, so a recycled checkbox
        // never carries another row's listener into this one.
        View itemView = inflater.inflate(R.layout.item_dev_context, viewGroup, false);
        ImageView img = itemView.findViewById(R.id.deviceIcon);
        CheckBox checkBox = itemView.findViewById(R.id.checkBox);
        TextView nameTv = itemView.findViewById(R.id.nameTv);
        final HomeDevice homeDevice = homeDevices.get(position);
        nameTv.setText(homeDevice.getName());
        // Category 0 gets no icon; the row is freshly inflated, so no earlier icon needs clearing.
        if (homeDevice.getCategory() == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setImageResource(DeviceCategoryCode.getDeviceIcon(homeDevice.getCategory()));
        }
        checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        // setChecked runs before the listener is attached, so showing the stored state does not
        // write it back into the device.
        checkBox.setChecked(homeDevice.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                homeDevice.setCheck(isChecked);
            }
        });
        return itemView;
    }
}
