/*
 * Shows one row per MbModel with its name, a selection checkbox and an on/off switch, and writes
 * each toggle straight back into that model. The caller's list therefore holds the user's choices,
 * and the caller reads them from the same objects it supplied.
 */
package com.beltetra.smarthome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.response.MbModel;

import java.util.List;

public class MbAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MbModel> mbModelList;

    public MbAdapter(List<MbModel> mbModelList, Context context) {
        this.mbModelList = mbModelList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mbModelList==null?0:mbModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mbModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored. As a result, no
        // listener from an earlier position can still be attached to these widgets.
        View itemView=inflater.inflate(R.layout.item_mb_timer,null);
        CheckBox checkBox=itemView.findViewById(R.id.checkBox);
        TextView mbTv=itemView.findViewById(R.id.mbTv);
        Switch onoffSw=itemView.findViewById(R.id.onoffSw);
        final MbModel mbModel=mbModelList.get(position);
        mbTv.setText(mbModel.getMbName());
        // Set before the listeners are attached, so the initial values do not write back into the
        // model.
        checkBox.setChecked(mbModel.isSelect());
        onoffSw.setChecked(mbModel.isOnoff());
        // The captured mbModel ties each listener to this row's item. Ticking the box sets select
        // on it, and the switch below sets onoff.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mbModel.setSelect(isChecked);
            }
        });
        onoffSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mbModel.setOnoff(isChecked);
            }
        });
        return itemView;
    }
}
