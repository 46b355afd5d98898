/*
 * Connects an OneWaySocketFragment to its layout. The constructor looks up each id, stores views
 * in the fragment's fields and gives six views click listeners that call onViewClicked.
 * bdImageButton and devOnOffImageButton get fields only, while backImgView and rightImgView get
 * listeners only. The clickable views are kept here so that unbind can remove their listeners
 * after clearing the fields.
 */
package com.beltetra.smarthome.ui.home.control.fragment.cz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class OneWaySocketFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private OneWaySocketFragment target;

    /**
     * These references exist only so unbind can remove the listeners set on these views.
     */
    private View deviceIconClickView;//插座按钮
    private View cancelClickView;//倒计时取消按钮
    private View clockClickView;
    private View cdImageClickView;
    private View backClickView;
    private View rightClickView;

    public OneWaySocketFragment_ViewBinding(final OneWaySocketFragment target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        // Throws if the id is absent. The message names both the field and the method that depend
        // on the view.
        deviceIconClickView = Utils.findRequiredView(source, R.id.deviceIconImg, "field 'deviceIconImg' and method 'onViewClicked'");
        // castView checks that the view found is an ImageView before it is stored.
        target.deviceIconImg = Utils.castView(deviceIconClickView, R.id.deviceIconImg, "field 'deviceIconImg'", ImageView.class);
        // The debouncing listener ignores further clicks until its reset runs on the main thread,
        // so a fast double tap on the socket sends one toggle.
        deviceIconClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
        target.cdView = Utils.findRequiredView(source, R.id.cdView, "field 'cdView'");
        cancelClickView = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = Utils.castView(cancelClickView, R.id.cancelBtn, "field 'cancelBtn'", TextView.class);
        cancelClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.cdTimeTv = Utils.findRequiredViewAsType(source, R.id.cdTimeTv, "field 'cdTimeTv'", TextView.class);
        clockClickView = Utils.findRequiredView(source, R.id.clockImageButton, "field 'clockImageButton' and method 'onViewClicked'");
        target.clockImageButton = clockClickView;
        clockClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        cdImageClickView = Utils.findRequiredView(source, R.id.cdImageButton, "field 'cdImageButton' and method 'onViewClicked'");
        target.cdImageButton = cdImageClickView;
        cdImageClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.bdImageButton = Utils.findRequiredView(source, R.id.bdImageButton, "field 'bdImageButton'");
        target.devOnOffImageButton = Utils.findRequiredView(source, R.id.devOnOffImageButton, "field 'devOnOffImageButton'");
        // backImgView and rightImgView have no field in the fragment; only the listener is set.
        backClickView = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
        backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        rightClickView = Utils.findRequiredView(source, R.id.rightImgView, "method 'onViewClicked'");
        rightClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        OneWaySocketFragment target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.deviceIconImg = null;
        target.bgView = null;
        target.cdView = null;
        target.cancelBtn = null;
        target.cdTimeTv = null;
        target.clockImageButton = null;
        target.cdImageButton = null;
        target.bdImageButton = null;
        target.devOnOffImageButton = null;

        // Removing the listeners stops these views from holding the fragment through the anonymous
        // listener classes.
        deviceIconClickView.setOnClickListener(null);
        deviceIconClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        clockClickView.setOnClickListener(null);
        clockClickView = null;
        cdImageClickView.setOnClickListener(null);
        cdImageClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        rightClickView.setOnClickListener(null);
        rightClickView = null;
    }
}
