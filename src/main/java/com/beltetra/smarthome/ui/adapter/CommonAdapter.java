/*
 * ListView adapter that shows a list of strings, one per row; the showArrow flag passed at
 * construction shows or removes the arrow for the whole list.
 */
package com.beltetra.smarthome.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetra.smarthome.R;

import java.util.List;

/**
 * Text rows of CommonListActivity. showArrow puts a trailing arrow on each row (the agreement list
 * passes true, the FAQ list false).
 */
public class CommonAdapter extends BaseAdapter {

    private List<String> data;
    private LayoutInflater inflater;
    private boolean showArrow;

    public CommonAdapter(List<String> data, Activity activity, boolean showArrow) {
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
        this.showArrow = showArrow;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are recycled, so the arrow visibility is set on every bind along with the text.
        if (view == null) {
            view = inflater.inflate(R.layout.item_common, viewGroup, false);
        }
        TextView nameTv = view.findViewById(R.id.nameTv);
        TextView arrowTv = view.findViewById(R.id.arrowTv);
        nameTv.setText(data.get(position));
        // GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
        arrowTv.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        return view;
    }
}
