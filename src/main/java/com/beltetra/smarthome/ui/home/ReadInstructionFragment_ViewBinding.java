/*
 * Finds ReadInstructionFragment's three views by id and stores them in its fields, failing if one
 * is missing. unbind nulls the fields and throws if the bindings were already cleared.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class ReadInstructionFragment_ViewBinding implements Unbinder {
  private ReadInstructionFragment target;

  public ReadInstructionFragment_ViewBinding(ReadInstructionFragment target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    target.agreeCheckBox = Utils.findRequiredViewAsType(source, R.id.agreeCheckBox, "field 'agreeCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ReadInstructionFragment target = this.target;
    // The target is nulled before the fields, so a second unbind is always rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.deviceName = null;
    target.agreeCheckBox = null;
  }
}
