/*
 * Finds the required next button and device icon in the given layout and assigns them to the
 * fragment's fields, then nulls both on unbind. Target is cleared on the first unbind, so a second
 * call throws.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class CompleteConfigFragment_ViewBinding implements Unbinder {
  private CompleteConfigFragment target;

  public CompleteConfigFragment_ViewBinding(CompleteConfigFragment target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", TextView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.deviceIcon, "field 'deviceIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompleteConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.deviceIcon = null;
  }
}
