/*
 * Binds nextBtn, deviceName and deviceIcon of SetDeviceNameFragment from the inflated root; unbind
 * nulls them.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class SetDeviceNameFragment_ViewBinding implements Unbinder {
  private SetDeviceNameFragment target;

  /**
   * Throws IllegalStateException through ButterKnife if any of the three ids is missing or has
   * another type.
   */
  public SetDeviceNameFragment_ViewBinding(SetDeviceNameFragment target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", EditText.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.deviceIcon, "field 'deviceIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SetDeviceNameFragment target = this.target;
    // Unbinding a second time throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.deviceName = null;
    target.deviceIcon = null;
  }
}
