/*
 * RecyclerView adapter that binds each HomeDevice to a row showing its name and an action label,
 * and reports taps through one OnBleRecyclerViewClickLister. Three parts of the row report
 * separately: the whole row calls onItemClick, the action label calls onAddClick, and the location
 * text calls onLocationClick, each with the row position and the device. The adapter never changes
 * the list itself; the listener decides what a tap does. The list passed in is read directly, so
 * the caller changes it and then notifies the adapter to redraw.
 */
package com.beltetra.smarthome.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.response.HomeDevice;

import java.util.List;

/**
 * BLE lamps of the group editor. notAdded marks the list of lamps not yet in the group: its rows
 * offer "添加", the other list's rows "移除". A null list shows no rows.
 */
public class BleDeviceAdapter extends RecyclerView.Adapter<BleDeviceAdapter.ViewHolder> {

    private List<HomeDevice> homeDevices;
    private Activity activity;
    private boolean notAdded;
    /**
     * May stay null; each click handler checks it, so taps do nothing until setOnItemClickListener
     * is called.
     */
    private OnBleRecyclerViewClickLister onItemClickListener;

    public BleDeviceAdapter(List<HomeDevice> homeDevices, Activity activity, boolean notAdded) {
        this.homeDevices = homeDevices;
        this.activity = activity;
        this.notAdded = notAdded;
    }

    @Override
    public BleDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ble_device, parent, false);
        return new BleDeviceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BleDeviceAdapter.ViewHolder holder, final int position) {
        final HomeDevice homeDevice = homeDevices.get(position);
        holder.nameTv.setText(homeDevice.getName());
        // The label depends only on notAdded, so every row in one adapter shows the same action,
        // and onAddClick fires for both "添加" and "移除".
        holder.addTv.setText(notAdded ? "添加" : "移除");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position and homeDevice are captured when the row is bound, so they describe
                    // the row as it was last bound.
                    onItemClickListener.onItemClick(holder.itemView, position, homeDevice);
                }
            }
        });
        holder.addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAddClick(holder.itemView, position, homeDevice);
                }
            }
        });
        holder.locationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLocationClick(holder.itemView, position, homeDevice);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return homeDevices == null ? 0 : homeDevices.size();
    }

    public void setOnItemClickListener(OnBleRecyclerViewClickLister onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView locationTv;
        TextView addTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            locationTv = itemView.findViewById(R.id.locationTv);
            addTv = itemView.findViewById(R.id.addTv);
        }
    }
}
