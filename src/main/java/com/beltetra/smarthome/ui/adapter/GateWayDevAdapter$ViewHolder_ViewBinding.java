/*
 * Butter Knife binding for a GateWayDevAdapter row holder. The constructor finds the icon and name
 * views in the inflated row and stores them on the holder, and unbind later clears both fields and
 * drops the holder.
 */
package com.beltetra.smarthome.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class GateWayDevAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GateWayDevAdapter.ViewHolder target;

  public GateWayDevAdapter$ViewHolder_ViewBinding(GateWayDevAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.deviceIcon, "field 'deviceIcon'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GateWayDevAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceIcon = null;
    target.nameTv = null;
  }
}
