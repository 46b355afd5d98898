/*
 * Assigns the four views of the scene-list fragment's layout to its fields, failing with the
 * quoted description when an id is missing or has the wrong type. unbind nulls them so the
 * fragment no longer holds its views. A second unbind throws.
 */
package com.beltetra.smarthome.ui.smart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class SmartFragment_ViewBinding implements Unbinder {

    private SmartFragment target;

    /**
     * The source is the root view inflated in onCreateView and passed with the fragment when it
     * binds itself.
     */
    public SmartFragment_ViewBinding(SmartFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.mainRefresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
        target.nodataTv = Utils.findRequiredViewAsType(source, R.id.nodataTv, "field 'nodataTv'", TextView.class);
        target.rightImgView = Utils.findRequiredViewAsType(source, R.id.rightImgView, "field 'rightImgView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SmartFragment target = this.target;
        // Clearing target first makes repeated unbinding fail instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mainRefresh = null;
        target.nodataTv = null;
        target.rightImgView = null;
    }
}
