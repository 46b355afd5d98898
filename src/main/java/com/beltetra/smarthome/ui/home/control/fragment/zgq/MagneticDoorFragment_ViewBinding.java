/*
 * Wires a MagneticDoorFragment to its layout. The constructor fills the title, status, battery
 * text, power icon and both door image fields from the inflated view, and routes clicks on the
 * back and edit images to onViewClicked. unbind nulls those six fields and removes both listeners,
 * and it throws if called a second time.
 */
package com.beltetra.smarthome.ui.home.control.fragment.zgq;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class MagneticDoorFragment_ViewBinding implements Unbinder {
  private MagneticDoorFragment target;

  /**
   * Kept only so unbind can detach the listener, because the back image has no field in the
   * fragment; rightImgViewView serves the same purpose for the edit image.
   */
  private View backImgViewView;

  private View rightImgViewView;

  public MagneticDoorFragment_ViewBinding(final MagneticDoorFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if its id is missing from the layout or the view has
    // another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.stautsTv = Utils.findRequiredViewAsType(source, R.id.stautsTv, "field 'stautsTv'", TextView.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.batteryTv, "field 'batteryTv'", TextView.class);
    target.powerImg = Utils.findRequiredViewAsType(source, R.id.powerImg, "field 'powerImg'", ImageView.class);
    // Both door images must exist in the layout, since setOpen moves them with no null check.
    target.doorLImg = Utils.findRequiredViewAsType(source, R.id.doorLImg, "field 'doorLImg'", ImageView.class);
    target.doorSImg = Utils.findRequiredViewAsType(source, R.id.doorSImg, "field 'doorSImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgViewView = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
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
    MagneticDoorFragment target = this.target;
    // target serves as the bound flag. It is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.stautsTv = null;
    target.batteryTv = null;
    target.powerImg = null;
    target.doorLImg = null;
    target.doorSImg = null;

    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
    rightImgViewView.setOnClickListener(null);
    rightImgViewView = null;
  }
}
