/*
 * Fills RegisterActivity's five view fields with the layout views of matching id and type, using
 * the window's decor view as the root when given only the activity. unbind sets each field back to
 * null, so the activity no longer holds the views.
 */
package com.beltetra.smarthome.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view is not the
    // declared type, so a broken layout fails at bind time.
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'passwordEdt'", EditText.class);
    target.accountEdt = Utils.findRequiredViewAsType(source, R.id.accountEdt, "field 'accountEdt'", EditText.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.codeEdt, "field 'codeEdt'", EditText.class);
    target.sendCodeTextView = Utils.findRequiredViewAsType(source, R.id.sendCodeTextView, "field 'sendCodeTextView'", TextView.class);
    target.showPasswordCheckbox = Utils.findRequiredViewAsType(source, R.id.showPasswordCheckbox, "field 'showPasswordCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind can succeed only once; after this line target is null and a repeat call throws above.
    this.target = null;

    target.passwordEdt = null;
    target.accountEdt = null;
    target.codeEdt = null;
    target.sendCodeTextView = null;
    target.showPasswordCheckbox = null;
  }
}
