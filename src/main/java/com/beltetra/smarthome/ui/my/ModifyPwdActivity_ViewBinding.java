/*
 * Binds ModifyPwdActivity's title view and the old- and new-password fields by id, and releases
 * them on unbind.
 */
package com.beltetra.smarthome.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // The one-argument form searches the window's decor view, which holds the content layout once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if an id is absent or its view has another
    // type, so the layout and these fields must stay in step.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.oldPwdEdt = Utils.findRequiredViewAsType(source, R.id.oldPwdEdt, "field 'oldPwdEdt'", EditText.class);
    target.newPwdEdt = Utils.findRequiredViewAsType(source, R.id.newPwdEdt, "field 'newPwdEdt'", EditText.class);
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.oldPwdEdt = null;
    target.newPwdEdt = null;
  }
}
