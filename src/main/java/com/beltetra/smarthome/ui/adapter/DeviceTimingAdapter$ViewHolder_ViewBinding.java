/*
 * Binds the four views of a timer row (time, repeat days, action text and enable switch) into a
 * DeviceTimingAdapter.ViewHolder and clears them again in unbind. Each lookup throws if its id is
 * missing or the view is not the requested class, and a second unbind throws because the first one
 * clears the target.
 */
package com.beltetra.smarthome.ui.adapter;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class DeviceTimingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceTimingAdapter.ViewHolder target;

  public DeviceTimingAdapter$ViewHolder_ViewBinding(DeviceTimingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.repeatTv, "field 'repeatTv'", TextView.class);
    target.mbTv = Utils.findRequiredViewAsType(source, R.id.mbTv, "field 'mbTv'", TextView.class);
    // The view must be an android.widget.Switch or a subclass of it, or this typed lookup throws.
    target.onoffSw = Utils.findRequiredViewAsType(source, R.id.onoffSw, "field 'onoffSw'", Switch.class);
  }

  @Override
  public void unbind() {
    DeviceTimingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.repeatTv = null;
    target.mbTv = null;
    target.onoffSw = null;
  }
}
