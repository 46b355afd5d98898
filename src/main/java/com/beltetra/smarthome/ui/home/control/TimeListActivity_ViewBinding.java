/*
 * Finds the four views TimeListActivity binds and assigns them to its package-visible fields;
 * unbind sets those fields back to null. Each lookup is a required one, so a layout without one of
 * these ids fails at bind time with a message naming the field.
 */
package com.beltetra.smarthome.ui.home.control;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class TimeListActivity_ViewBinding implements Unbinder {
  private TimeListActivity target;

  @UiThread
  public TimeListActivity_ViewBinding(TimeListActivity target) {
    // The one-argument form uses the window's decor view as the root, so the ids are searched
    // across the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeListActivity_ViewBinding(TimeListActivity target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuRecyclerView.class);
    target.nodataTv = Utils.findRequiredViewAsType(source, R.id.nodataTv, "field 'nodataTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeListActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.nodataTv = null;
  }
}
