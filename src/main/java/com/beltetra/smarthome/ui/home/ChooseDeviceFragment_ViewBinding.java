/*
 * Connects ChooseDeviceFragment's three annotated fields to views found by id in the inflated
 * layout and later releases them. The constructor fails at once if a required view is missing or
 * has another type, naming the field in the error.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class ChooseDeviceFragment_ViewBinding implements Unbinder {
  private ChooseDeviceFragment target;

  public ChooseDeviceFragment_ViewBinding(ChooseDeviceFragment target, View source) {
    this.target = target;

    target.titleCategory = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleCategory'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.categoryListView = Utils.findRequiredViewAsType(source, R.id.categoryRecyclerView, "field 'categoryListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChooseDeviceFragment target = this.target;
    // A second unbind call throws because target is cleared first; the fields are then set to null
    // so the fragment no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleCategory = null;
    target.recyclerView = null;
    target.categoryListView = null;
  }
}
