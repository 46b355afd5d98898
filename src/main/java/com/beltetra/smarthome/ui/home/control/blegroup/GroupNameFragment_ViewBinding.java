/*
 * Connects a GroupNameFragment to the views of its inflated layout. The constructor looks up each
 * id in the source view and fails if one is missing, and unbind sets the same four fields back to
 * null.
 */
package com.beltetra.smarthome.ui.home.control.blegroup;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

/**
 * 设置名称的视图
 */
public class GroupNameFragment_ViewBinding implements Unbinder {
    private GroupNameFragment target;

    public GroupNameFragment_ViewBinding(GroupNameFragment target, View source) {
        this.target = target;

        target.backImgView = Utils.findRequiredView(source, R.id.backImgView, "field 'backImgView'");
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.rightBtn, "field 'rightBtn'", TextView.class);
        target.groupNameEdt = Utils.findRequiredViewAsType(source, R.id.groupNameEdt, "field 'groupNameEdt'", EditText.class);
    }

    @Override
    public void unbind() {
        GroupNameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backImgView = null;
        target.titleTextView = null;
        target.rightBtn = null;
        target.groupNameEdt = null;
    }
}
