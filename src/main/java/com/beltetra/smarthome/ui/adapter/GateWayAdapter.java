/*
 * Backs an adapter-driven list widget with a single-choice list of devices, each row showing the
 * category icon, the name and a checkbox tied to HomeDevice.isCheck. Rows are recycled through
 * convertView, with their looked-up views cached in the view's tag. Changing any checkbox clears
 * the flag on every device, sets it on that row's device and calls notifyDataSetChanged, so the
 * redraw shows exactly one checked box.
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

import java.util.Iterator;
import java.util.List;

public class GateWayAdapter extends BaseAdapter {

    private List<HomeDevice> homeDevices;
    private LayoutInflater inflater;

    public GateWayAdapter(List<HomeDevice> homeDevices, Context context) {
        this.homeDevices = homeDevices;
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
        // Every row reports id 0, so items cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the layout params declared on the row's root in XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_gldev, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.deviceIcon);
            viewHolder.checkBox = convertView.findViewById(R.id.checkBox);
            viewHolder.nameTv = convertView.findViewById(R.id.nameTv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HomeDevice homeDevice = homeDevices.get(position);
        viewHolder.imageView.setImageResource(DeviceCategoryCode.getDeviceIcon(homeDevice.getCategory()));
        viewHolder.nameTv.setText(homeDevice.getName());
        // drop the listener of a reused row so setChecked does not fire it
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(homeDevice.isCheck());
        // Also fires when the user unchecks a box: the device is set checked again and the list
        // redrawn, so a selection can be moved to another device but not cleared.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // single selection: only the tapped device stays checked
                Iterator<HomeDevice> iterator = homeDevices.iterator();
                while (iterator.hasNext()) {
                    HomeDevice next = iterator.next();
                    next.setCheck(false);
                }
                homeDevice.setCheck(true);
                // The redraw rebinds every visible row, which is why the checkbox listener is
                // removed before setChecked above.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        TextView nameTv;
    }
}
