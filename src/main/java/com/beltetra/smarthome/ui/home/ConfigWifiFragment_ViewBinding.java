/*
 * Binds the seven views of the Wi-Fi configuration layout into the fragment's fields and nulls
 * them again on unbind. Every lookup is required, so a missing id fails at bind time with the
 * field named in the message. Unbind works once: target is cleared, and a repeat call throws.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class ConfigWifiFragment_ViewBinding implements Unbinder {
  private ConfigWifiFragment target;

  public ConfigWifiFragment_ViewBinding(ConfigWifiFragment target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", TextView.class);
    // step1 and step2 are fetched as plain View, since the fragment only toggles their visibility.
    target.step1 = Utils.findRequiredView(source, R.id.step1, "field 'step1'");
    target.step1ok = Utils.findRequiredViewAsType(source, R.id.step1ok, "field 'step1ok'", ImageView.class);
    target.step1Progress = Utils.findRequiredViewAsType(source, R.id.step1Progress, "field 'step1Progress'", ProgressBar.class);
    target.step2 = Utils.findRequiredView(source, R.id.step2, "field 'step2'");
    target.step2ok = Utils.findRequiredViewAsType(source, R.id.step2ok, "field 'step2ok'", ImageView.class);
    target.step2Progress = Utils.findRequiredViewAsType(source, R.id.step2Progress, "field 'step2Progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ConfigWifiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.step1 = null;
    target.step1ok = null;
    target.step1Progress = null;
    target.step2 = null;
    target.step2ok = null;
    target.step2Progress = null;
  }
}
