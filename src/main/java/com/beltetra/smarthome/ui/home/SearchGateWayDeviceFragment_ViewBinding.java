/*
 * Binds the six view fields of SearchGateWayDeviceFragment by id from the inflated root and clears
 * them again in unbind.
 */
package com.beltetra.smarthome.ui.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.view.SearchingAnimView;

public class SearchGateWayDeviceFragment_ViewBinding implements Unbinder {
  private SearchGateWayDeviceFragment target;

  /**
   * ButterKnife's findRequired* throws IllegalStateException if an id is missing from the layout
   * or has the wrong view type, so the layout must contain all six ids.
   */
  public SearchGateWayDeviceFragment_ViewBinding(SearchGateWayDeviceFragment target, View source) {
    this.target = target;

    target.searchingAnimView = Utils.findRequiredViewAsType(source, R.id.searchingAnimView, "field 'searchingAnimView'", SearchingAnimView.class);
    target.searchView = Utils.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchTV = Utils.findRequiredViewAsType(source, R.id.searchTV, "field 'searchTV'", TextView.class);
    target.devCountTv = Utils.findRequiredViewAsType(source, R.id.devCountTv, "field 'devCountTv'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SearchGateWayDeviceFragment target = this.target;
    // The target is cleared on the first unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchingAnimView = null;
    target.searchView = null;
    target.searchTV = null;
    target.devCountTv = null;
    target.okBtn = null;
    target.listView = null;
  }
}
