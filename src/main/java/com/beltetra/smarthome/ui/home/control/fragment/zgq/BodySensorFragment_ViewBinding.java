/*
 * Wires a BodySensorFragment to its layout. The constructor fills the title, status, battery-text
 * and power-icon fields from the inflated view and hooks the back and edit images to
 * onViewClicked. unbind nulls those fields and removes both listeners, and it throws if run a
 * second time.
 */
package com.beltetra.smarthome.ui.home.control.fragment.zgq;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class BodySensorFragment_ViewBinding implements Unbinder {
  private BodySensorFragment target;

  /**
   * Held only so unbind can remove the listener, because neither the back image nor the edit image
   * has a field in the fragment.
   */
  private View backImgViewView;

  private View rightImgViewView;

  public BodySensorFragment_ViewBinding(final BodySensorFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if its id is missing from the layout or the view has
    // another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.stautsTv = Utils.findRequiredViewAsType(source, R.id.stautsTv, "field 'stautsTv'", TextView.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.batteryTv, "field 'batteryTv'", TextView.class);
    target.powerImg = Utils.findRequiredViewAsType(source, R.id.powerImg, "field 'powerImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgViewView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightImgView, "method 'onViewClicked'");
    rightImgViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BodySensorFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.stautsTv = null;
    target.batteryTv = null;
    target.powerImg = null;

    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
    rightImgViewView.setOnClickListener(null);
    rightImgViewView = null;
  }
}
