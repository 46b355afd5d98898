/*
 * The fragment's root view is passed in as source, so lookups search only this fragment's layout.
 * Each lookup is a required one, and a missing id fails at bind time with a message naming the
 * field or method. rightImgView serves as both a field and a click target, so it is looked up
 * once, cast to ImageView for the field, and given a listener. backImgView, tab1Btn and tab2Btn
 * exist only as click targets and get no field.
 */
package com.beltetra.smarthome.ui.home.control.blegroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

/**
 * Binds ten view fields and routes clicks on four views to onViewClicked. The …View fields are
 * kept only so unbind can remove those listeners.
 */
public class AddGroupDeviceFragment_ViewBinding implements Unbinder {
  private AddGroupDeviceFragment target;

  private View rightImgViewView;

  private View tab1BtnView;

  private View backImgViewView;

  private View tab2BtnView;

  @UiThread
  public AddGroupDeviceFragment_ViewBinding(final AddGroupDeviceFragment target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.tab1Tv = Utils.findRequiredViewAsType(source, R.id.tab1Tv, "field 'tab1Tv'", TextView.class);
    target.tab2Tv = Utils.findRequiredViewAsType(source, R.id.tab2Tv, "field 'tab2Tv'", TextView.class);
    target.nodataTv = Utils.findRequiredViewAsType(source, R.id.nodataTv, "field 'nodataTv'", TextView.class);
    target.tab1Line = Utils.findRequiredView(source, R.id.tab1Line, "field 'tab1Line'");
    target.tab2Line = Utils.findRequiredView(source, R.id.tab2Line, "field 'tab2Line'");
    target.hadAddRecyclerView = Utils.findRequiredViewAsType(source, R.id.hadAddRecyclerView, "field 'hadAddRecyclerView'", RecyclerView.class);
    target.noAddRecyclerView = Utils.findRequiredViewAsType(source, R.id.noAddRecyclerView, "field 'noAddRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rightImgView, "field 'rightImgView' and method 'onViewClicked'");
    // The view already found for the click is cast to ImageView here, so the field and the
    // listener share one instance.
    target.rightImgView = Utils.castView(view, R.id.rightImgView, "field 'rightImgView'", ImageView.class);
    rightImgViewView = view;
    // Every listener is a debouncing one that forwards to onViewClicked. That method tells the
    // four sources apart by the clicked view's id, so they can all share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This description names only the method, because the back view is not kept in the fragment.
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab1Btn, "method 'onViewClicked'");
    tab1BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2Btn, "method 'onViewClicked'");
    tab2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupDeviceFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.tab1Tv = null;
    target.tab2Tv = null;
    target.nodataTv = null;
    target.tab1Line = null;
    target.tab2Line = null;
    target.hadAddRecyclerView = null;
    target.noAddRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.rightImgView = null;

    // Clearing the listeners stops a later click from reaching a fragment whose fields are now
    // null.
    rightImgViewView.setOnClickListener(null);
    rightImgViewView = null;
    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
    tab1BtnView.setOnClickListener(null);
    tab1BtnView = null;
    tab2BtnView.setOnClickListener(null);
    tab2BtnView = null;
  }
}
