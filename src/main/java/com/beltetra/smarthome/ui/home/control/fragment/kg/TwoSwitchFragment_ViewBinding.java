/*
 * Connects the fragment's view fields to the views in its layout by id, and sends clicks on eight
 * of those views to onViewClicked, which picks the action by id. Each lookup is required and
 * throws if the id is missing, so the layout must contain all of them. Each listener is a
 * DebouncingOnClickListener, so a second click that arrives right after the first is dropped.
 * unbind clears the fields and listeners and works only once.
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

public class TwoSwitchFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as already cleared.
   */
  private TwoSwitchFragment target;

  /**
   * These references exist only so that unbind can remove the listeners. backImgView and
   * rightImgView have no fields on the fragment, so these are their only handles.
   */
  private View closeView;
  private View kg1BtnView;
  private View kg2BtnView;
  private View clockImageButtonView;
  private View cdImageButtonView;
  private View devOnOffImageButtonView;
  private View backImgViewView;
  private View rightImgViewView;

  public TwoSwitchFragment_ViewBinding(final TwoSwitchFragment target, View source) {
    this.target = target;

    // If the view is missing or of the wrong type, this throws, and the message contains the given
    // description.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageButton.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageButton.class);
    closeView = view;
    // The anonymous listener holds a reference to the fragment; unbind removes it so the views no
    // longer point back to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tipView = Utils.findRequiredView(source, R.id.tipView, "field 'tipView'");
    view = Utils.findRequiredView(source, R.id.kg1Btn, "field 'kg1Btn' and method 'onViewClicked'");
    target.kg1Btn = view;
    kg1BtnView = view;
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
    kg2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cd2Img = Utils.findRequiredViewAsType(source, R.id.cd2Img, "field 'cd2Img'", ImageView.class);
    target.kg2Img = Utils.findRequiredViewAsType(source, R.id.kg2Img, "field 'kg2Img'", ImageView.class);
    target.kg2Name = Utils.findRequiredViewAsType(source, R.id.kg2Name, "field 'kg2Name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clockImageButton, "field 'clockImageButton' and method 'onViewClicked'");
    target.clockImageButton = view;
    clockImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cdImageButton, "field 'cdImageButton' and method 'onViewClicked'");
    target.cdImageButton = view;
    cdImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click handler, so taps on this view do nothing here.
    target.bdImageButton = Utils.findRequiredView(source, R.id.bdImageButton, "field 'bdImageButton'");
    view = Utils.findRequiredView(source, R.id.devOnOffImageButton, "field 'devOnOffImageButton' and method 'onViewClicked'");
    target.devOnOffImageButton = view;
    devOnOffImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
    backImgViewView = view;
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
    TwoSwitchFragment target = this.target;
    // A second unbind throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.clockImageButton = null;
    target.cdImageButton = null;
    target.bdImageButton = null;
    target.devOnOffImageButton = null;

    // Each listener is removed before its reference is dropped, because afterwards this binding
    // can no longer reach that view.
    closeView.setOnClickListener(null);
    closeView = null;
    kg1BtnView.setOnClickListener(null);
    kg1BtnView = null;
    kg2BtnView.setOnClickListener(null);
    kg2BtnView = null;
    clockImageButtonView.setOnClickListener(null);
    clockImageButtonView = null;
    cdImageButtonView.setOnClickListener(null);
    cdImageButtonView = null;
    devOnOffImageButtonView.setOnClickListener(null);
    devOnOffImageButtonView = null;
    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
    rightImgViewView.setOnClickListener(null);
    rightImgViewView = null;
  }
}
