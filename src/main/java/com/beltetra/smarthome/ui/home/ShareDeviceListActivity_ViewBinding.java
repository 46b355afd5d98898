/*
 * Binds five fields of ShareDeviceListActivity and routes clicks on rightImgView, backImgView and
 * addShareBtn to onViewClicked. It keeps references to those three views so unbind can detach
 * their listeners and then null the fields.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class ShareDeviceListActivity_ViewBinding implements Unbinder {
  private ShareDeviceListActivity target;

  private View rightImgViewView;

  private View backImgViewView;

  private View addShareBtnView;

  /**
   * The activity's decor view serves as the root for finding all ids.
   */
  public ShareDeviceListActivity_ViewBinding(ShareDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareDeviceListActivity_ViewBinding(final ShareDeviceListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.nodataTv = Utils.findRequiredViewAsType(source, R.id.nodataTv, "field 'nodataTv'", TextView.class);
    // rightImgView is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.rightImgView, "field 'rightImgView' and method 'onViewClicked'");
    target.rightImgView = Utils.castView(view, R.id.rightImgView, "field 'rightImgView'", ImageView.class);
    rightImgViewView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on bound views until the main
    // thread has handled the current one, which prevents double requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // backImgView and addShareBtn are click-only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addShareBtn, "method 'onViewClicked'");
    addShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDeviceListActivity target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.nodataTv = null;
    target.rightImgView = null;

    // Removing the listeners stops them from calling into the activity after unbind.
    rightImgViewView.setOnClickListener(null);
    rightImgViewView = null;
    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
    addShareBtnView.setOnClickListener(null);
    addShareBtnView = null;
  }
}
