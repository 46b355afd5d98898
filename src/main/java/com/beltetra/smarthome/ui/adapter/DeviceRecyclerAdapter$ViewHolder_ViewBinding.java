/*
 * Looks up every view of a device-list row by resource id and stores it into the matching field of
 * a DeviceRecyclerAdapter.ViewHolder, then clears those same fields in unbind. The constructor
 * does all sixteen lookups at once, so a row layout lacking any id, or holding a view of the wrong
 * class, throws while the holder is being built. unbind works only once, because it clears the
 * stored target before touching the fields and throws when it finds it already cleared.
 */
package com.beltetra.smarthome.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.view.KBubbleSeekBar;

public class DeviceRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private DeviceRecyclerAdapter.ViewHolder target;

  /**
   * source is the row's root view; the quoted field names appear only in the exception message
   * when a lookup fails.
   */
  public DeviceRecyclerAdapter$ViewHolder_ViewBinding(DeviceRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The two card containers and lampGroupOnoff are fetched as plain View; every other lookup
    // checks the view against the class given as the last argument.
    target.othercardView = Utils.findRequiredView(source, R.id.othercardView, "field 'othercardView'");
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.deviceIcon, "field 'deviceIcon'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    target.deviceOnOff = Utils.findRequiredViewAsType(source, R.id.deviceOnOff, "field 'deviceOnOff'", TextView.class);
    target.deviceStatus = Utils.findRequiredViewAsType(source, R.id.deviceStatus, "field 'deviceStatus'", TextView.class);
    target.lampcardView = Utils.findRequiredView(source, R.id.lampcardView, "field 'lampcardView'");
    target.lampIconImg = Utils.findRequiredViewAsType(source, R.id.lampIconImg, "field 'lampIconImg'", ImageView.class);
    target.lampStautsTv = Utils.findRequiredViewAsType(source, R.id.lampStautsTv, "field 'lampStautsTv'", TextView.class);
    target.lampPowerOnoffImg = Utils.findRequiredViewAsType(source, R.id.lampPowerOnoffImg, "field 'lampPowerOnoffImg'", ImageView.class);
    target.lampGroupOnoff = Utils.findRequiredView(source, R.id.lampGroupOnoff, "field 'lampGroupOnoff'");
    target.offTv = Utils.findRequiredViewAsType(source, R.id.offTv, "field 'offTv'", TextView.class);
    target.onTv = Utils.findRequiredViewAsType(source, R.id.onTv, "field 'onTv'", TextView.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.groupNameTv, "field 'groupNameTv'", TextView.class);
    target.groupCountTv = Utils.findRequiredViewAsType(source, R.id.groupCountTv, "field 'groupCountTv'", TextView.class);
    target.lampSeekBar = Utils.findRequiredViewAsType(source, R.id.lampSeekBar, "field 'lampSeekBar'", KBubbleSeekBar.class);
    target.seekBarCountTv = Utils.findRequiredViewAsType(source, R.id.seekBarCountTv, "field 'seekBarCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading into a local and clearing this.target before resetting the fields makes any repeated
    // call throw instead of quietly running again.
    DeviceRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.othercardView = null;
    target.deviceIcon = null;
    target.deviceName = null;
    target.deviceOnOff = null;
    target.deviceStatus = null;
    target.lampcardView = null;
    target.lampIconImg = null;
    target.lampStautsTv = null;
    target.lampPowerOnoffImg = null;
    target.lampGroupOnoff = null;
    target.offTv = null;
    target.onTv = null;
    target.groupNameTv = null;
    target.groupCountTv = null;
    target.lampSeekBar = null;
    target.seekBarCountTv = null;
  }
}
