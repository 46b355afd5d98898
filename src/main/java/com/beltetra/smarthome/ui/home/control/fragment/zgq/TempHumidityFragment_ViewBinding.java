/*
 * Connects the temperature and humidity fragment's views and clicks once its layout exists, and
 * disconnects them again. The constructor finds each required view by id and stores it in the
 * fragment's fields. The back and edit buttons both call the fragment's onViewClicked, which picks
 * the action by view id. unbind nulls those fields and removes the listeners, and it must be
 * called at most once.
 */
package com.beltetra.smarthome.ui.home.control.fragment.zgq;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class TempHumidityFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; a null value means the binding has already
   * been undone.
   */
  private TempHumidityFragment target;

  /**
   * Both clickable views are remembered only so their listeners can be removed in unbind.
   */
  private View backImgViewSource;

  private View rightImgViewSource;

  public TempHumidityFragment_ViewBinding(final TempHumidityFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, and the quoted text
    // identifies the field in the error.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.temperatureRTv = Utils.findRequiredViewAsType(source, R.id.temperatureRTv, "field 'temperatureRTv'", TextView.class);
    target.humidityRTv = Utils.findRequiredViewAsType(source, R.id.humidityRTv, "field 'humidityRTv'", TextView.class);
    target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.temperatureTv, "field 'temperatureTv'", TextView.class);
    target.humidityTv = Utils.findRequiredViewAsType(source, R.id.humidityTv, "field 'humidityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgViewSource = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap runs onViewClicked once.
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
    TempHumidityFragment target = this.target;
    // Throws on a repeated call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.temperatureRTv = null;
    target.humidityRTv = null;
    target.temperatureTv = null;
    target.humidityTv = null;

    // Clearing the listeners removes the references from the views back to the fragment.
    backImgViewSource.setOnClickListener(null);
    backImgViewSource = null;
    rightImgViewSource.setOnClickListener(null);
    rightImgViewSource = null;
  }
}
