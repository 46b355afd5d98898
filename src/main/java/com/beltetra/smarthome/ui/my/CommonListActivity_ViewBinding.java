/*
 * Connects CommonListActivity's titleTextView and listView fields to views found by id, and clears
 * them again on unbind.
 */
package com.beltetra.smarthome.ui.my;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class CommonListActivity_ViewBinding implements Unbinder {
  private CommonListActivity target;

  public CommonListActivity_ViewBinding(CommonListActivity target) {
    // Without an explicit root, the search starts at the window's decor view, so setContentView
    // must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public CommonListActivity_ViewBinding(CommonListActivity target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CommonListActivity target = this.target;
    // A second unbind throws instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.listView = null;
  }
}
