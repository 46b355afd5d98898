/*
 * Wires the smoke alarm fragment's views and click handlers into it once its layout is inflated,
 * and undoes that wiring again. The constructor looks up each required view by id and assigns it
 * to the fragment's fields. Both image buttons route to the fragment's onViewClicked, which tells
 * them apart by id. unbind clears the fields and listeners and may run only once.
 */
package com.beltetra.smarthome.ui.home.control.fragment.zgq;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class SmokeAlarmFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the fragment's fields; once it is null, the binding is spent.
   */
  private SmokeAlarmFragment target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View backImgViewSource;

  private View rightImgViewSource;

  public SmokeAlarmFragment_ViewBinding(final SmokeAlarmFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted text names the field in that error.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.stautsTv = Utils.findRequiredViewAsType(source, R.id.stautsTv, "field 'stautsTv'", TextView.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.batteryTv, "field 'batteryTv'", TextView.class);
    target.powerImg = Utils.findRequiredViewAsType(source, R.id.powerImg, "field 'powerImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgViewSource = view;
    // The debouncing listener drops rapid repeat clicks, so one tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightImgView, "method 'onViewClicked'");
    rightImgViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SmokeAlarmFragment target = this.target;
    // A second call lands here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.stautsTv = null;
    target.batteryTv = null;
    target.powerImg = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    backImgViewSource.setOnClickListener(null);
    backImgViewSource = null;
    rightImgViewSource.setOnClickListener(null);
    rightImgViewSource = null;
  }
}
