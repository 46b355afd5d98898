/*
 * Looks up each bound view of a UserCenterActivity in a root view and assigns it to the matching
 * field, and clears those fields again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root, so the layout must already be set. Every lookup is required: a
 * missing id or a view of the wrong type throws, naming the field in the message. unbind works
 * once per binding.
 */
package com.beltetra.smarthome.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    // The quoted field text is used only to build the error message if this lookup fails.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nickNameTv, "field 'nickNameTv'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", ImageView.class);
    target.backImgView = Utils.findRequiredViewAsType(source, R.id.backImgView, "field 'backImgView'", ImageView.class);
    target.modifyHeadBtn = Utils.findRequiredView(source, R.id.modifyHeadBtn, "field 'modifyHeadBtn'");
    target.modifyNickBtn = Utils.findRequiredView(source, R.id.modifyNickBtn, "field 'modifyNickBtn'");
    target.modifyPwdBtn = Utils.findRequiredView(source, R.id.modifyPwdBtn, "field 'modifyPwdBtn'");
    target.exitBtn = Utils.findRequiredView(source, R.id.exitBtn, "field 'exitBtn'");
  }

  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.phoneTv = null;
    target.nickNameTv = null;
    target.headImg = null;
    target.backImgView = null;
    target.modifyHeadBtn = null;
    target.modifyNickBtn = null;
    target.modifyPwdBtn = null;
    target.exitBtn = null;
  }
}
