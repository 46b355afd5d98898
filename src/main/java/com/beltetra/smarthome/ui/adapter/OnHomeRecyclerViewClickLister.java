/*
 * Row callbacks: a tap and an on/off tap pass the item, while a progress change passes its value.
 */
package com.beltetra.smarthome.ui.adapter;

import android.view.View;

public interface OnHomeRecyclerViewClickLister {
    public void onItemClick(View view, int position, Object data);
    public void onOffClick(View view,int position, Object data);
    public void onProgressClick(View view,int position,int progress);
}
