/*
 * Fills WarmLightFragment's title text view and arc seek bar from the inflated layout and clears
 * both in unbind; it sets no click listeners.
 */
package com.beltetra.smarthome.ui.home.control.fragment.dd;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.view.ArcSeekBar;

public class WarmLightFragment_ViewBinding implements Unbinder {
  private WarmLightFragment target;

  public WarmLightFragment_ViewBinding(WarmLightFragment target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.warnImg = Utils.findRequiredViewAsType(source, R.id.warnImg, "field 'warnImg'", ArcSeekBar.class);
  }

  @Override
  public void unbind() {
    WarmLightFragment target = this.target;
    // A second call to unbind fails here, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.warnImg = null;
  }
}
