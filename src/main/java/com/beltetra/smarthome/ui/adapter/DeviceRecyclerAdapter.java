/*
 * Feeds a RecyclerView a list of home devices, inflating one item_home_device row per entry and
 * showing one of two cards inside it. Devices whose type equals DeviceType.DEVICE_BLE get the lamp
 * card with a status label, a brightness seek bar and on/off controls; all others get the generic
 * card with a coloured online/offline label. Each tap or seek-bar change is passed, together with
 * the bound position, to the single OnHomeRecyclerViewClickLister if one has been set. The list is
 * kept by reference and the adapter never calls notify itself, so whoever changes the list must
 * notify it.
 */
package com.beltetra.smarthome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.base.DeviceType;
import com.beltetra.smarthome.common.DeviceCategoryCode;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.ui.view.KBubbleSeekBar;

import java.util.List;

public class DeviceRecyclerAdapter extends RecyclerView.Adapter<DeviceRecyclerAdapter.ViewHolder> {

    /**
     * Stored by reference; getItemCount reports zero rows when it is null.
     */
    List<HomeDevice> homeDeviceList;
    /**
     * Single receiver for row, power and brightness events; null until setOnItemClickListener, and
     * each handler checks it when fired, so it can be set after rows are bound.
     */
    private OnHomeRecyclerViewClickLister onItemClickListener;
    /**
     * Used only to resolve the online/offline text colours of the generic card.
     */
    private Context context;

    public DeviceRecyclerAdapter(List<HomeDevice> homeDeviceList, Context context) {
        this.homeDeviceList = homeDeviceList;
        this.context = context;
    }

    @Override
    public DeviceRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; parent is still
        // passed so the row's layout params are built against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeviceRecyclerAdapter.ViewHolder holder, final int position) {
        // position and homeDevice are captured at bind time and reported by every listener below,
        // so a callback carries the index the row had when it was last bound.
        final HomeDevice homeDevice = homeDeviceList.get(position);

        // Holders are reused across both kinds of device, so each branch sets the visibility of
        // both cards; without that a row could keep the card shown by its previous binding.
        if (homeDevice.getDevice_type() == DeviceType.DEVICE_BLE) {
            // 灯类型
            holder.othercardView.setVisibility(View.GONE);
            holder.lampcardView.setVisibility(View.VISIBLE);
            holder.lampIconImg.setBackgroundResource(DeviceCategoryCode.getDeviceIcon(homeDevice.getCategory()));
            holder.groupNameTv.setText(homeDevice.getName());
            holder.lampStautsTv.setText(homeDevice.isOnline() ? R.string.online : R.string.offline);
            // A new listener replaces the old one on every bind; fromUser is not checked, so every
            // progress change updates the label and is reported, e.g. progress 40 shows "40%" and
            // sends onProgressClick with 40.
            holder.lampSeekBar.setOnProgressChangedListener(new KBubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    holder.seekBarCountTv.setText(progress + "%");
                    if (onItemClickListener != null) {
                        onItemClickListener.onProgressClick(holder.itemView, position, progress);
                    }
                }

                // Action-up and final-progress callbacks do nothing; only onProgressChanged
                // reports.
                @Override
                public void getProgressOnActionUp(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                }

                @Override
                public void getProgressOnFinally(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                                                 boolean fromUser) {
                }
            });


            // The power image and both text labels all report through onOffClick with the tapped
            // view, so the receiver can tell which of the three was tapped.
            holder.lampPowerOnoffImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onOffClick(v, position, homeDevice);
                    }
                }
            });

            holder.offTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onOffClick(v, position, homeDevice);
                    }
                }
            });

            holder.onTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onOffClick(v, position, homeDevice);
                    }
                }
            });

        } else {
            // Generic card: both the label text and its colour follow isOnline, e.g. an offline
            // device shows R.string.offline in R.color.colorTextL.
            holder.othercardView.setVisibility(View.VISIBLE);
            holder.lampcardView.setVisibility(View.GONE);
            holder.deviceIcon.setBackgroundResource(DeviceCategoryCode.getDeviceIcon(homeDevice.getCategory()));
            holder.deviceName.setText(homeDevice.getName());
            holder.deviceOnOff.setText(homeDevice.isOnline() ? R.string.online : R.string.offline);
            holder.deviceOnOff.setTextColor(context.getColor(homeDevice.isOnline() ? R.color.colorOnline : R.color.colorTextL));

        }


        // The row tap is wired for both card kinds and passes the whole HomeDevice, unlike
        // onProgressClick, which passes only the progress value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position, homeDevice);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return homeDeviceList == null ? 0 : homeDeviceList.size();

    }

    /**
     * Handlers read the field when they fire, so calling this before or after binding both take
     * effect.
     */
    public void setOnItemClickListener(OnHomeRecyclerViewClickLister onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the views of both cards of one row; the fields are package-visible so the binding
     * class can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.othercardView)
        View othercardView;
        @BindView(R.id.deviceIcon)
        ImageView deviceIcon;
        @BindView(R.id.deviceName)
        TextView deviceName;
        @BindView(R.id.deviceOnOff)
        TextView deviceOnOff;
        @BindView(R.id.deviceStatus)
        TextView deviceStatus;


        @BindView(R.id.lampcardView)
        View lampcardView;
        @BindView(R.id.lampIconImg)
        ImageView lampIconImg;
        @BindView(R.id.lampStautsTv)
        TextView lampStautsTv;
        @BindView(R.id.lampPowerOnoffImg)
        ImageView lampPowerOnoffImg;
        @BindView(R.id.lampGroupOnoff)
        View lampGroupOnoff;
        @BindView(R.id.offTv)
        TextView offTv;
        @BindView(R.id.onTv)
        TextView onTv;
        @BindView(R.id.groupNameTv)
        TextView groupNameTv;
        @BindView(R.id.groupCountTv)
        TextView groupCountTv;
        @BindView(R.id.lampSeekBar)
        KBubbleSeekBar lampSeekBar;
        @BindView(R.id.seekBarCountTv)
        TextView seekBarCountTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so a missing or mistyped view throws here,
            // when the row is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
