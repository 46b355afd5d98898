/*
 * Connects EditDeviceActivity's annotated view fields to views found under a root view and sends
 * clicks on six views to its onViewClicked. ButterKnife.bind(this) in onCreate creates it with the
 * activity's decor view. unbind reverses this by clearing the activity's view fields and the click
 * listeners, and it may run only once.
 */
package com.beltetra.smarthome.ui.home.control;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class EditDeviceActivity_ViewBinding implements Unbinder {
  private EditDeviceActivity target;

  /**
   * Kept so unbind can clear their listeners; the rename button and back view are held only here,
   * not as fields on the activity.
   */
  private View shareBtnView;
  private View problemBtnView;
  private View updateFirmwareBtnView;
  private View delDevBtnView;
  private View editDevNameBtnView;
  private View backImgView;

  public EditDeviceActivity_ViewBinding(EditDeviceActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public EditDeviceActivity_ViewBinding(final EditDeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field text when the id is missing or the view
    // has another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    target.deviceId = Utils.findRequiredViewAsType(source, R.id.deviceId, "field 'deviceId'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'onViewClicked'");
    target.shareBtn = (View) view;
    shareBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.problemBtn, "field 'problemBtn' and method 'onViewClicked'");
    target.problemBtn = (View) view;
    problemBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateFirmwareBtn, "field 'updateFirmwareBtn' and method 'onViewClicked'");
    target.updateFirmwareBtn = (View) view;
    updateFirmwareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delDevBtn, "field 'delDevBtn' and method 'onViewClicked'");
    target.delDevBtn = (View) view;
    delDevBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are looked up only to attach a click listener, so the message names just the
    // method.
    view = Utils.findRequiredView(source, R.id.editDevNameBtn, "method 'onViewClicked'");
    editDevNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditDeviceActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.deviceName = null;
    target.deviceId = null;
    target.shareBtn = null;
    target.problemBtn = null;
    target.updateFirmwareBtn = null;
    target.delDevBtn = null;

    // Listeners are removed so the views stop calling into the activity after unbind.
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    problemBtnView.setOnClickListener(null);
    problemBtnView = null;
    updateFirmwareBtnView.setOnClickListener(null);
    updateFirmwareBtnView = null;
    delDevBtnView.setOnClickListener(null);
    delDevBtnView = null;
    editDevNameBtnView.setOnClickListener(null);
    editDevNameBtnView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
