/*
 * RecyclerView adapter over DeviceTypeItem tiles: each bind sets the tile's icon from its mipmap
 * id and its name, and a tap on the tile passes the view, position and item to the registered
 * OnRecyclerViewItemClickListener. The list is kept by reference, so the caller changes that list
 * and notifies the adapter to refresh the grid.
 */
package com.beltetra.smarthome.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.response.DeviceTypeItem;

import java.util.List;

/**
 * The device tiles of the add-device screen: icon and name; a tap reports the tile's item.
 */
public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.ViewHolder> {

    private List<DeviceTypeItem> deviceTypeItems;
    /**
     * Null until setOnItemClickListener runs; taps before that are ignored.
     */
    private OnRecyclerViewItemClickListener onItemClickListener;

    public CategoryItemAdapter(List<DeviceTypeItem> deviceTypeItems) {
        this.deviceTypeItems = deviceTypeItems;
    }

    @Override
    public CategoryItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_item, parent, false);
        return new CategoryItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryItemAdapter.ViewHolder holder, final int position) {
        final DeviceTypeItem deviceTypeItem = deviceTypeItems.get(position);
        holder.deviceIcon.setImageResource(deviceTypeItem.getDeviceIcon());
        holder.nameTv.setText(deviceTypeItem.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position and deviceTypeItem are captured at bind time, so the listener gets
                    // the tile as it was last bound.
                    onItemClickListener.onItemClick(holder.itemView, position, deviceTypeItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike BleDeviceAdapter there is no null check, so the list passed in must not be null.
        return deviceTypeItems.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceIcon;
        TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.deviceIcon);
            nameTv = itemView.findViewById(R.id.nameTv);
        }
    }
}
