/*
 * Lists HomeDevices with an icon, name and checkbox. Checking any row clears the check flag on
 * every device, sets it on that one device and redraws the list, so that device is left as the
 * only checked one.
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

public class ScensContextAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeDevice> homeDevices;
    public ScensContextAdapter(List<HomeDevice> homeDevices,Context context){
        this.homeDevices=homeDevices;
        this.inflater = LayoutInflater.from(context);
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

        // Each call inflates a new row, so a visibility change made for one device never carries
        // over to another.
        View itemView=inflater.inflate(R.layout.item_gldev,null);
        ImageView img=itemView.findViewById(R.id.deviceIcon);
        CheckBox checkBox=itemView.findViewById(R.id.checkBox);
        TextView nameTv=itemView.findViewById(R.id.nameTv);
        final HomeDevice homeDevice=homeDevices.get(position);
        nameTv.setText(homeDevice.getName());
        // Category 0 hides the icon, so a device with category 0 shows only its name and checkbox.
        // Any other category gets the drawable from DeviceCategoryCode.
        if(homeDevice.getCategory()==0){
            img.setVisibility(View.GONE);
        }else{
            img.setImageResource(DeviceCategoryCode.getDeviceIcon(homeDevice.getCategory()));
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Clearing every device first and then setting only this one makes the choice
                // exclusive. Unchecking a row leaves no device selected.
                for (HomeDevice device:homeDevices){
                    device.setCheck(false);
                }
                homeDevice.setCheck(isChecked);
                notifyDataSetChanged();
            }
        });
        // The listener is already attached at this point, so restoring a checked state here also
        // runs it for this device.
        checkBox.setChecked(homeDevice.isCheck());
        return itemView;
    }
}
