/*
 * Feeds a list view with one row per HomeDevice, showing a category icon and the device name. Rows
 * are reused through a holder kept in the view's tag, and Butter Knife fills that holder's fields
 * from the row layout.
 */
package com.beltetra.smarthome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.response.HomeDevice;

import java.util.List;

public class GateWayDevAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeDevice> homeDeviceList;
    private Context context;
    public GateWayDevAdapter(List<HomeDevice> homeDeviceList, Context context){
        this.homeDeviceList=homeDeviceList;
        this.inflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view draws no rows instead of failing.
        return homeDeviceList==null?0:homeDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row that has no holder tag is inflated afresh. Otherwise its tagged holder is
        // reused, so the child view lookups are skipped.
        if (view==null||view.getTag()==null){
            view=inflater.inflate(R.layout.item_gateway_dev,null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        HomeDevice homeDevice=homeDeviceList.get(position);
        // The icon is set as the background, using the drawable resource that DeviceCategoryCode
        // picks for the device's category.
        holder.deviceIcon.setBackgroundResource(DeviceCategoryCode.getDeviceIcon(homeDevice.getCategory()));
        holder.nameTv.setText(homeDevice.getName());
        return view;
    }

    static class ViewHolder{
        @BindView(R.id.deviceIcon)
        ImageView deviceIcon;
        @BindView(R.id.nameTv)
        TextView nameTv;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
