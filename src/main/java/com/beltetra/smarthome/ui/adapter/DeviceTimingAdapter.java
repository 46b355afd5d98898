/*
 * Lists a device's timers in a RecyclerView, showing each DeviceTimer as a zero-padded time, a
 * repeat-day summary, a per-panel action summary and an enable switch. Flipping the switch writes
 * the new status into the timer object and passes it straight to the owning TimeListActivity
 * through sendDeviceTimingtask, while tapping the row goes to the optional item listener. The
 * three private formatters depend only on the timer's fields and are run on every bind.
 */
package com.beltetra.smarthome.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.response.DeviceTimer;
import com.beltetra.smarthome.ui.home.control.TimeListActivity;

import java.util.List;
import java.util.Map;

public class DeviceTimingAdapter extends RecyclerView.Adapter<DeviceTimingAdapter.ViewHolder> {

    /**
     * Held by reference and changed in place by the switch handler; getItemCount reads its size
     * directly.
     */
    private List<DeviceTimer> deviceTimerList;
    private OnRecyclerViewItemClickListener onItemClickListener;
    /**
     * Owning screen that sends timer updates when a switch is flipped.
     */
    private TimeListActivity timeListActivity;

    public DeviceTimingAdapter(List<DeviceTimer> deviceTimerList, TimeListActivity timeListActivity) {
        this.deviceTimerList = deviceTimerList;
        this.timeListActivity = timeListActivity;
    }

    @Override
    public DeviceTimingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_timer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeviceTimingAdapter.ViewHolder holder, final int position) {
        final DeviceTimer deviceTimer = deviceTimerList.get(position);
        // drop the listener of a reused holder so setChecked does not fire it
        holder.onoffSw.setOnCheckedChangeListener(null);
        // Status 1 shows the switch on; any other value shows it off.
        holder.onoffSw.setChecked(deviceTimer.getStatus() == 1);
        holder.timeTv.setText(formmatTime(deviceTimer.getHour(), deviceTimer.getMinute()));
        holder.repeatTv.setText(getRepeatDay(deviceTimer.getWeek()));
        holder.mbTv.setText(getMbOnOff(deviceTimer.getCommand()));
        holder.onoffSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The shared timer object is updated before sending, so the list entry and the
                // request carry the same status.
                deviceTimer.setStatus(isChecked ? 1 : 0);
                timeListActivity.sendDeviceTimingtask(deviceTimer, 50);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position, deviceTimer);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceTimerList.size();
    }


    /**
     * Turns a seven-character mask into day names, index 0 being Sunday (日) through index 6
     * Saturday (六), each set day followed by a space. All zeros and all ones get the fixed texts
     * for no repeat and every day. For example "0100010" gives "一 五 " with a trailing space;
     * characters past index 6 match no case and are ignored.
     */
    private String getRepeatDay(String repset) {
        StringBuffer repValue = new StringBuffer();
        if (repset.equals("0000000")) {
            return "不重复";
        } else if (repset.equals("1111111")) {
            return "每天";
        } else {
            char[] week = repset.toCharArray();
            for (int i = 0; i < week.length; i++) {
                switch (i) {
                    case 0:
                        repValue.append(week[i] == '1' ? "日 " : "");
                        break;
                    case 1:
                        repValue.append(week[i] == '1' ? "一 " : "");
                        break;
                    case 2:
                        repValue.append(week[i] == '1' ? "二 " : "");
                        break;
                    case 3:
                        repValue.append(week[i] == '1' ? "三 " : "");
                        break;
                    case 4:
                        repValue.append(week[i] == '1' ? "四 " : "");
                        break;
                    case 5:
                        repValue.append(week[i] == '1' ? "五 " : "");
                        break;
                    case 6:
                        repValue.append(week[i] == '1' ? "六 " : "");
                        break;
                }

            }

        }
        return repValue.toString();

    }

    /**
     * Treats the command as a Map keyed by the strings "1" to "6" and, in key order, lists each
     * present panel as opened (打开) when its value parses above zero, else closed (关闭). Values are
     * stringified and parsed, so 1, 1.0 and "1" all count as on, and a non-numeric value throws
     * NumberFormatException. For example {"1":1.0,"3":0} gives "(面板1 打开) (面板3 关闭) "; other keys
     * are ignored.
     */
    private String getMbOnOff(Object command) {
        StringBuffer repValue = new StringBuffer();
        Map cmdInfo = (Map) command;
        if (cmdInfo.get("1") != null) {
            double actionOne = Double.parseDouble(cmdInfo.get("1") + "");
            repValue.append(actionOne > 0 ? "(面板1 打开) " : "(面板1 关闭) ");
        }
        if (cmdInfo.get("2") != null) {
            double actionTwo = Double.parseDouble(cmdInfo.get("2") + "");
            repValue.append(actionTwo > 0 ? "(面板2 打开) " : "(面板2 关闭) ");
        }
        if (cmdInfo.get("3") != null) {
            double actionThree = Double.parseDouble(cmdInfo.get("3") + "");
            repValue.append(actionThree > 0 ? "(面板3 打开) " : "(面板3 关闭) ");
        }

        if (cmdInfo.get("4") != null) {
            double actionFour = Double.parseDouble(cmdInfo.get("4") + "");
            repValue.append(actionFour > 0 ? "(面板4 打开) " : "(面板4 关闭) ");
        }

        if (cmdInfo.get("5") != null) {
            double actionFive = Double.parseDouble(cmdInfo.get("5") + "");
            repValue.append(actionFive > 0 ? "(面板5 打开) " : "(面板5 关闭) ");
        }
        if (cmdInfo.get("6") != null) {
            double actionSix = Double.parseDouble(cmdInfo.get("6") + "");
            repValue.append(actionSix > 0 ? "(面板6 打开) " : "(面板6 关闭) ");
        }
        return repValue.toString();
    }



    /**
     * Only row taps use this listener; switch changes go to the activity.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Prefixes a zero only to values below 10, e.g. hour 7 and minute 5 give "07:05", while 12 and
     * 30 give "12:30".
     */
    private String formmatTime(int hour, int minute) {
        StringBuilder time = new StringBuilder();
        time.append(hour > 9 ? hour + "" : "0" + hour);
        time.append(":");
        time.append(minute > 9 ? minute + "" : "0" + minute);
        return time.toString();

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.repeatTv)
        TextView repeatTv;
        @BindView(R.id.mbTv)
        TextView mbTv;
        @BindView(R.id.onoffSw)
        Switch onoffSw;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
