/*
 * Connects the fragment's bound fields and click method to its inflated layout. The constructor
 * looks up the three views by id with a type check and assigns them to the fragment. It then hooks
 * each of the five buttons to onViewClicked through a debouncing listener, keeping each button so
 * unbind can detach it. unbind clears the fragment's fields and the listeners and refuses a second
 * call.
 */
package com.beltetra.smarthome.ui.home.control.fragment.jtaf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class CurtainMachineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * cleared.
   */
  private CurtainMachineFragment target;

  private View openBtnView;
  private View stopBtnView;
  private View backImgViewView;
  private View rightImgViewView;
  private View colseBtnView;

  public CurtainMachineFragment_ViewBinding(final CurtainMachineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or is of another type.
    // The message names the field, as given in the third argument.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.cljImg = Utils.findRequiredViewAsType(source, R.id.cljImg, "field 'cljImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.openBtn, "method 'onViewClicked'");
    openBtnView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable has run, so a
    // quick second tap on any of these buttons can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five buttons call the same method, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stopBtn, "method 'onViewClicked'");
    stopBtnView = view;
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
    view = Utils.findRequiredView(source, R.id.colseBtn, "method 'onViewClicked'");
    colseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CurtainMachineFragment target = this.target;
    // The target is nulled before the fields, so a second unbind throws IllegalStateException
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.seekBar = null;
    target.cljImg = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners, which capture target.
    openBtnView.setOnClickListener(null);
    openBtnView = null;
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
    backImgViewView.setOnClickListener(null);
    backImgViewView = null;
    rightImgViewView.setOnClickListener(null);
    rightImgViewView = null;
    colseBtnView.setOnClickListener(null);
    colseBtnView = null;
  }
}
