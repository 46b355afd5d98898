/*
 * Connects a GatewayDeviceFragment to its inflated layout. The constructor looks up each view by
 * id, assigns it to the fragment's fields, and routes clicks on the edit and back images to
 * onViewClicked. unbind reverses this by nulling the fields and removing both listeners, and it
 * may run only once.
 */
package com.beltetra.smarthome.ui.home.control.fragment.wg;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class GatewayDeviceFragment_ViewBinding implements Unbinder {
  private GatewayDeviceFragment target;

  /**
   * Kept so unbind can detach the click listener. backImgViewView plays the same role for the back
   * button.
   */
  private View rightImgViewView;

  private View backImgViewView;

  public GatewayDeviceFragment_ViewBinding(final GatewayDeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id or the view has another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightImgView, "field 'rightImgView' and method 'onViewClicked'");
    target.rightImgView = Utils.castView(view, R.id.rightImgView, "field 'rightImgView'", ImageView.class);
    rightImgViewView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.numDevTv = Utils.findRequiredViewAsType(source, R.id.numDevTv, "field 'numDevTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The back view has no field in the fragment. It is looked up only so its listener can be
    // attached.
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GatewayDeviceFragment target = this.target;
    // target doubles as the bound flag. It becomes null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.rightImgView = null;
    target.numDevTv = null;
    target.listView = null;

    rightImgViewView.setOnClickListener(null);
    rightImgViewView = null;
    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
  }
}
