/*
 * Looks up four required views in the fragment's inflated layout and stores them in the fragment's
 * fields, then nulls those fields when unbind is called. Each lookup names its field, so a missing
 * or wrongly typed view fails with a message pointing at it. Unbind works once: target is cleared
 * on the first call, and a second call throws.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class ChooseWifiFragment_ViewBinding implements Unbinder {
  private ChooseWifiFragment target;

  public ChooseWifiFragment_ViewBinding(ChooseWifiFragment target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", TextView.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'passwordEdt'", EditText.class);
    target.accountEdt = Utils.findRequiredViewAsType(source, R.id.accountEdt, "field 'accountEdt'", TextView.class);
    target.showPasswordCheckbox = Utils.findRequiredViewAsType(source, R.id.showPasswordCheckbox, "field 'showPasswordCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ChooseWifiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.passwordEdt = null;
    target.accountEdt = null;
    target.showPasswordCheckbox = null;
  }
}
