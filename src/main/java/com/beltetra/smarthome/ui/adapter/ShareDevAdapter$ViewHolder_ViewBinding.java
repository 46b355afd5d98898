/*
 * Butter Knife binding for a ShareDevAdapter row holder. It finds the user name view in the row
 * and stores it on the holder, and unbind clears that field.
 */
package com.beltetra.smarthome.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class ShareDevAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareDevAdapter.ViewHolder target;

  public ShareDevAdapter$ViewHolder_ViewBinding(ShareDevAdapter.ViewHolder target, View source) {
    this.target = target;

    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareDevAdapter.ViewHolder target = this.target;
    // Unbinding twice fails, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTv = null;
  }
}
