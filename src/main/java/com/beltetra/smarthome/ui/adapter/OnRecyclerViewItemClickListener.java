package com.beltetra.smarthome.ui.adapter;

import android.view.View;

/**
 * Row callbacks; SenceAdapter passes the row view and its Scene as data.
 */
public interface OnRecyclerViewItemClickListener {
    public void onItemClick(View view, int position, Object data);
    public void onEditClick(View view,int position, Object data);
    public void onLongClick(View view,int position, Object data);
}
