/*
 * Assigns LoginActivity's four view fields from the layout views with the same ids and types,
 * searching from the window's decor view by default. unbind nulls them again.
 */
package com.beltetra.smarthome.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'passwordEdt'", EditText.class);
    target.accountEdt = Utils.findRequiredViewAsType(source, R.id.accountEdt, "field 'accountEdt'", EditText.class);
    target.showPasswordCheckbox = Utils.findRequiredViewAsType(source, R.id.showPasswordCheckbox, "field 'showPasswordCheckbox'", CheckBox.class);
    // The lookup throws at bind time if agreeCheckBox is missing from the layout or is not a
    // CheckBox.
    target.agreeCheckBox = Utils.findRequiredViewAsType(source, R.id.agreeCheckBox, "field 'agreeCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind stops at the null check instead of clearing the
    // fields twice.
    this.target = null;

    target.passwordEdt = null;
    target.accountEdt = null;
    target.showPasswordCheckbox = null;
    target.agreeCheckBox = null;
  }
}
