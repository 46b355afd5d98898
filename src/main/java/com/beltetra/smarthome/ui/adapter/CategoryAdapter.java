/*
 * ListView adapter over DeviceType entries that shows each name and highlights the entries whose
 * choose flag is set: main-colour text on white, otherwise the regular text colour on grey. The
 * adapter only reads the flags; whoever changes them calls notifyDataSetChanged for the highlight
 * to move.
 */
package com.beltetra.smarthome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.response.DeviceType;

import java.util.List;

/**
 * The category filter list of the add-device screen; the chosen entry is highlighted.
 */
public class CategoryAdapter extends BaseAdapter {

    private List<DeviceType> deviceTypes;
    private Context context;
    private LayoutInflater inflater;

    public CategoryAdapter(List<DeviceType> deviceTypes, Context context) {
        this.deviceTypes = deviceTypes;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return deviceTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows are reused, so both the text colour and the background are set on every
        // bind; skipping either would leave an earlier row's highlight.
        if (view == null) {
            view = inflater.inflate(R.layout.item_category, viewGroup, false);
        }
        TextView nameTv = view.findViewById(R.id.nameTv);
        DeviceType deviceType = deviceTypes.get(position);
        nameTv.setText(deviceType.getName());
        nameTv.setTextColor(context.getColor(deviceType.isChoose() ? R.color.mainColor : R.color.colorTextM));
        view.setBackgroundResource(deviceType.isChoose() ? R.color.white : R.color.bg_gray);
        return view;
    }
}
