/*
 * Row callbacks carrying the view, position and item: a row tap, an add tap and a location tap.
 */
package com.beltetra.smarthome.ui.adapter;

import android.view.View;

public interface OnBleRecyclerViewClickLister {
    public void onItemClick(View view, int position, Object data);
    public void onAddClick(View view,int position, Object data);
    public void onLocationClick(View view,int position, Object data);
}
