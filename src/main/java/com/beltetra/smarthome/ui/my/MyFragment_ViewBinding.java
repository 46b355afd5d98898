/*
 * Binds MyFragment's two text views and attaches click listeners to the user-centre, privacy and
 * help buttons, each forwarding to onViewClicked, which tells them apart by view id. The button
 * views are kept in fields only so unbind can detach their listeners. unbind also nulls the text
 * fields and throws if called twice.
 */
package com.beltetra.smarthome.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View userCenterBtnView;

  private View privacyAgreementBtnView;

  private View helpBtnView;

  /**
   * Takes the root view explicitly; the fragment passes the view it inflated in onCreateView,
   * since its views do not sit under the activity window's content until attached.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.devCountTv = Utils.findRequiredViewAsType(source, R.id.devCountTv, "field 'devCountTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.userCenterBtn, "method 'onViewClicked'");
    userCenterBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyAgreementBtn, "method 'onViewClicked'");
    privacyAgreementBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpBtn, "method 'onViewClicked'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTv = null;
    target.devCountTv = null;

    // Clearing each listener breaks the link from the button back to the fragment before the
    // reference itself is dropped.
    userCenterBtnView.setOnClickListener(null);
    userCenterBtnView = null;
    privacyAgreementBtnView.setOnClickListener(null);
    privacyAgreementBtnView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
  }
}
