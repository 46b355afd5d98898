/*
 * Connects HomeFragment's view fields to views looked up by id in the inflated layout. The
 * constructor fills all seven fields and fails if any required view is missing. unbind clears the
 * fields, and calling it a second time throws. addDeviceImgBtn is found as a plain View, with no
 * type check.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.addDevBtn = Utils.findRequiredViewAsType(source, R.id.addDevBtn, "field 'addDevBtn'", ImageButton.class);
    target.deviceCount = Utils.findRequiredViewAsType(source, R.id.deviceCount, "field 'deviceCount'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.secGridView = Utils.findRequiredViewAsType(source, R.id.secGridView, "field 'secGridView'", GridView.class);
    target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.deviceRecyclerView, "field 'deviceRecyclerView'", RecyclerView.class);
    target.addDeviceImgBtn = Utils.findRequiredView(source, R.id.addDeviceImgBtn, "field 'addDeviceImgBtn'");
    target.mainRefresh = Utils.findRequiredViewAsType(source, R.id.mainRefresh, "field 'mainRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against double unbinding. The target reference is cleared before the fields so that a
    // repeated call always hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addDevBtn = null;
    target.deviceCount = null;
    target.userNameTv = null;
    target.secGridView = null;
    target.deviceRecyclerView = null;
    target.addDeviceImgBtn = null;
    target.mainRefresh = null;
  }
}
