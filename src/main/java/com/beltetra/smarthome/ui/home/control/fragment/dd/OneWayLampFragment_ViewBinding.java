/*
 * Binds OneWayLampFragment's views by id, wires its click views to onViewClicked, and undoes both
 * in unbind. The constructor runs when ButterKnife.bind is called with the fragment and its
 * inflated layout, and it fills the @BindView fields one by one. Click views are kept in private
 * fields so that unbind can detach their listeners after clearing the fragment's fields.
 */
package com.beltetra.smarthome.ui.home.control.fragment.dd;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.ui.view.ArcSeekBar;
import com.beltetra.smarthome.ui.view.SeekBarColorPicker;
import com.beltetra.smarthome.ui.view.VerticalSeekBar;

public class OneWayLampFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already undone.
   */
  private OneWayLampFragment target;

  private View ddSwBtnView;

  private View ddldBtnView;

  private View backImgViewView;

  private View rightImgViewView;

  private View onoffBtnView;

  /**
   * Every lookup is required: the description string names the field or method in the error raised
   * when the layout lacks that id.
   */
  public OneWayLampFragment_ViewBinding(final OneWayLampFragment target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.pickerView = Utils.findRequiredViewAsType(source, R.id.pickerView, "field 'pickerView'", SeekBarColorPicker.class);
    target.ldView = Utils.findRequiredView(source, R.id.ldView, "field 'ldView'");
    target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
    // ddSwBtn is both a bound field and a click target, so the same view is stored in the fragment
    // and in ddSwBtnView.
    view = Utils.findRequiredView(source, R.id.ddSwBtn, "field 'ddSwBtn' and method 'onViewClicked'");
    target.ddSwBtn = view;
    ddSwBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled after the
    // previous one, then forwards the view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.warnlightView = Utils.findRequiredView(source, R.id.warnlightView, "field 'warnlightView'");
    target.warnLightImg = Utils.findRequiredViewAsType(source, R.id.warnLightImg, "field 'warnLightImg'", ImageView.class);
    target.warnLightArcSeekBar = Utils.findRequiredViewAsType(source, R.id.warnLightArcSeekBar, "field 'warnLightArcSeekBar'", ArcSeekBar.class);
    target.wdVerticalSeekBar = Utils.findRequiredViewAsType(source, R.id.wdVerticalSeekBar, "field 'wdVerticalSeekBar'", VerticalSeekBar.class);
    target.ldVerticalSeekBar = Utils.findRequiredViewAsType(source, R.id.ldVerticalSeekBar, "field 'ldVerticalSeekBar'", VerticalSeekBar.class);
    // ddldBtn, backImgView, rightImgView and onoffBtn are click-only; no fragment field holds
    // them.
    view = Utils.findRequiredView(source, R.id.ddldBtn, "method 'onViewClicked'");
    ddldBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.onoffBtn, "method 'onViewClicked'");
    onoffBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OneWayLampFragment target = this.target;
    // A second call to unbind fails here instead of dereferencing the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.view = null;
    target.pickerView = null;
    target.ldView = null;
    target.lineView = null;
    target.ddSwBtn = null;
    target.warnlightView = null;
    target.warnLightImg = null;
    target.warnLightArcSeekBar = null;
    target.wdVerticalSeekBar = null;
    target.ldVerticalSeekBar = null;

    // Listeners are cleared so that the views no longer reach the fragment through the forwarding
    // callbacks.
    ddSwBtnView.setOnClickListener(null);
    ddSwBtnView = null;
    ddldBtnView.setOnClickListener(null);
    ddldBtnView = null;
    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
    rightImgViewView.setOnClickListener(null);
    rightImgViewView = null;
    onoffBtnView.setOnClickListener(null);
    onoffBtnView = null;
  }
}
