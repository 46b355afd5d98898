/*
 * Connects SetTimerActivity's annotated fields and click handler to the views of its layout, and
 * undoes that wiring in unbind. The constructor finds each view by id under the given root, casts
 * it to the field's type and stores it in the activity, throwing with the field name in the
 * message when a required view is absent. Clickable views are also kept in private fields so
 * unbind can detach their listeners. Every listener forwards to onViewClicked, which switches on
 * the view id.
 */
package com.beltetra.smarthome.ui.home.control;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class SetTimerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private SetTimerActivity target;

  /**
   * Clickable views below are held only so unbind can remove their listeners.
   */
  private View kgTvView;

  private View day1TvView;

  private View day2TvView;

  private View day3TvView;

  private View day4TvView;

  private View day5TvView;

  private View day6TvView;

  private View day7TvView;

  private View saveBtnView;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set when
   * this runs.
   */
  public SetTimerActivity_ViewBinding(SetTimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetTimerActivity_ViewBinding(final SetTimerActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.startTP = Utils.findRequiredViewAsType(source, R.id.startTP, "field 'startTP'", TimePicker.class);
    target.endTP = Utils.findRequiredViewAsType(source, R.id.endTP, "field 'endTP'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.kgTv, "field 'kgTv' and method 'onViewClicked'");
    target.kgTv = Utils.castView(view, R.id.kgTv, "field 'kgTv'", TextView.class);
    kgTvView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day1Tv, "field 'day1Tv' and method 'onViewClicked'");
    target.day1Tv = Utils.castView(view, R.id.day1Tv, "field 'day1Tv'", TextView.class);
    day1TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day2Tv, "field 'day2Tv' and method 'onViewClicked'");
    target.day2Tv = Utils.castView(view, R.id.day2Tv, "field 'day2Tv'", TextView.class);
    day2TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day3Tv, "field 'day3Tv' and method 'onViewClicked'");
    target.day3Tv = Utils.castView(view, R.id.day3Tv, "field 'day3Tv'", TextView.class);
    day3TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day4Tv, "field 'day4Tv' and method 'onViewClicked'");
    target.day4Tv = Utils.castView(view, R.id.day4Tv, "field 'day4Tv'", TextView.class);
    day4TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day5Tv, "field 'day5Tv' and method 'onViewClicked'");
    target.day5Tv = Utils.castView(view, R.id.day5Tv, "field 'day5Tv'", TextView.class);
    day5TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day6Tv, "field 'day6Tv' and method 'onViewClicked'");
    target.day6Tv = Utils.castView(view, R.id.day6Tv, "field 'day6Tv'", TextView.class);
    day6TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day7Tv, "field 'day7Tv' and method 'onViewClicked'");
    target.day7Tv = Utils.castView(view, R.id.day7Tv, "field 'day7Tv'", TextView.class);
    day7TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // listView gets only the field assignment, since no click method is attached to it.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // saveBtn has no field in the activity, so only its listener is set and the view is kept just
    // for unbind.
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onViewClicked'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Works once: a second call throws IllegalStateException. The activity's view fields are nulled
   * first, then each retained view loses its listener and is released, so after this the
   * activity's views are all null.
   */
  @Override
  public void unbind() {
    SetTimerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.startTP = null;
    target.endTP = null;
    target.kgTv = null;
    target.day1Tv = null;
    target.day2Tv = null;
    target.day3Tv = null;
    target.day4Tv = null;
    target.day5Tv = null;
    target.day6Tv = null;
    target.day7Tv = null;
    target.listView = null;

    kgTvView.setOnClickListener(null);
    kgTvView = null;
    day1TvView.setOnClickListener(null);
    day1TvView = null;
    day2TvView.setOnClickListener(null);
    day2TvView = null;
    day3TvView.setOnClickListener(null);
    day3TvView = null;
    day4TvView.setOnClickListener(null);
    day4TvView = null;
    day5TvView.setOnClickListener(null);
    day5TvView = null;
    day6TvView.setOnClickListener(null);
    day6TvView = null;
    day7TvView.setOnClickListener(null);
    day7TvView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
