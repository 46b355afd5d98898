/*
 * Binds the views of the three-switch layout to ThreeSwitchFragment and routes their clicks to its
 * onViewClicked. The constructor, reached through ButterKnife.bind in onCreateView, looks up each
 * view by id in the inflated layout and stores it in the matching fragment field. For each
 * clickable view it attaches a debouncing listener and keeps the view in a field of its own.
 * unbind reverses this: it clears the fragment fields and removes the listeners, and it can run
 * only once.
 */
package com.beltetra.smarthome.ui.home.control.fragment.kg;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class ThreeSwitchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
   */
  private ThreeSwitchFragment target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener; backImgView and
   * rightImgView have no field in the fragment, so these are the only references to them.
   */
  private View closeClickView;

  private View kg1BtnClickView;

  private View kg2BtnClickView;

  private View kg3BtnClickView;

  private View clockClickView;

  private View cdClickView;

  private View devOnOffClickView;

  private View backClickView;

  private View rightClickView;

  public ThreeSwitchFragment_ViewBinding(final ThreeSwitchFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id, and the description string names the
    // field or method in that error.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageButton.class);
    closeClickView = view;
    // Every listener passes the tapped view to onViewClicked, which tells the buttons apart by id.
    // The debouncing base class drops any further click, on this or another debounced view, until
    // a task it posts to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, since the fragment only changes its visibility.
    target.tipView = Utils.findRequiredView(source, R.id.tipView, "field 'tipView'");
    view = Utils.findRequiredView(source, R.id.kg1Btn, "field 'kg1Btn' and method 'onViewClicked'");
    // No cast is needed, since the fragment field is a View.
    target.kg1Btn = view;
    kg1BtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cd1Img = Utils.findRequiredViewAsType(source, R.id.cd1Img, "field 'cd1Img'", ImageView.class);
    target.kg1Img = Utils.findRequiredViewAsType(source, R.id.kg1Img, "field 'kg1Img'", ImageView.class);
    target.kg1Name = Utils.findRequiredViewAsType(source, R.id.kg1Name, "field 'kg1Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kg2Btn, "field 'kg2Btn' and method 'onViewClicked'");
    target.kg2Btn = view;
    kg2BtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cd2Img = Utils.findRequiredViewAsType(source, R.id.cd2Img, "field 'cd2Img'", ImageView.class);
    target.kg2Img = Utils.findRequiredViewAsType(source, R.id.kg2Img, "field 'kg2Img'", ImageView.class);
    target.kg2Name = Utils.findRequiredViewAsType(source, R.id.kg2Name, "field 'kg2Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kg3Btn, "field 'kg3Btn' and method 'onViewClicked'");
    target.kg3Btn = view;
    kg3BtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cd3Img = Utils.findRequiredViewAsType(source, R.id.cd3Img, "field 'cd3Img'", ImageView.class);
    target.kg3Img = Utils.findRequiredViewAsType(source, R.id.kg3Img, "field 'kg3Img'", ImageView.class);
    target.kg3Name = Utils.findRequiredViewAsType(source, R.id.kg3Name, "field 'kg3Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clockImageButton, "field 'clockImageButton' and method 'onViewClicked'");
    target.clockImageButton = view;
    clockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdImageButton, "field 'cdImageButton' and method 'onViewClicked'");
    target.cdImageButton = view;
    cdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, because its id is not in the fragment's @OnClick list.
    target.bdImageButton = Utils.findRequiredView(source, R.id.bdImageButton, "field 'bdImageButton'");
    view = Utils.findRequiredView(source, R.id.devOnOffImageButton, "field 'devOnOffImageButton' and method 'onViewClicked'");
    target.devOnOffImageButton = view;
    devOnOffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets only a listener, with no fragment field to fill.
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightImgView, "method 'onViewClicked'");
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThreeSwitchFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment let go of its views.
    target.titleTextView = null;
    target.close = null;
    target.tipView = null;
    target.kg1Btn = null;
    target.cd1Img = null;
    target.kg1Img = null;
    target.kg1Name = null;
    target.kg2Btn = null;
    target.cd2Img = null;
    target.kg2Img = null;
    target.kg2Name = null;
    target.kg3Btn = null;
    target.cd3Img = null;
    target.kg3Img = null;
    target.kg3Name = null;
    target.clockImageButton = null;
    target.cdImageButton = null;
    target.bdImageButton = null;
    target.devOnOffImageButton = null;

    // The listeners capture target, so removing them stops the views from keeping the fragment
    // reachable.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    kg1BtnClickView.setOnClickListener(null);
    kg1BtnClickView = null;
    kg2BtnClickView.setOnClickListener(null);
    kg2BtnClickView = null;
    kg3BtnClickView.setOnClickListener(null);
    kg3BtnClickView = null;
    clockClickView.setOnClickListener(null);
    clockClickView = null;
    cdClickView.setOnClickListener(null);
    cdClickView = null;
    devOnOffClickView.setOnClickListener(null);
    devOnOffClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
  }
}
