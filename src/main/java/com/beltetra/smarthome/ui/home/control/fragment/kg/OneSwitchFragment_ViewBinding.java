/*
 * Connects the views of OneSwitchFragment's inflated layout to its @BindView fields, and routes
 * clicks on seven views to its onViewClicked, which chooses an action by view id. ButterKnife.bind
 * in the fragment's onCreateView builds one instance per bind. unbind reverses the connection and
 * may be called only once.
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

public class OneSwitchFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private OneSwitchFragment target;

    /**
     * Private copies of the clickable views, kept so unbind can remove their listeners; for the
     * back and right views they are the only references held.
     */
    private View closeView;

    private View kg1BtnView;

    private View clockImageButtonView;

    private View cdImageButtonView;

    private View devOnOffImageButtonView;

    private View backImgViewView;

    private View rightImgViewView;

    /**
     * Each lookup throws through ButterKnife if the id is absent from source, using the quoted
     * description in the message, so a layout that drops one of these ids makes the fragment's
     * view creation fail.
     */
    public OneSwitchFragment_ViewBinding(final OneSwitchFragment target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageButton.class);
        closeView = view;
        // All seven listeners are debouncing and call the same handler; the view passed in
        // supplies the id that onViewClicked switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tipView is bound without a listener; the fragment hides it in init or after a close
        // click.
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
        // cd1Img, kg1Img and kg1Name receive no clicks; setDeviceStatus changes cd1Img's
        // visibility and kg1Img's background.
        target.cd1Img = Utils.findRequiredViewAsType(source, R.id.cd1Img, "field 'cd1Img'", ImageView.class);
        target.kg1Img = Utils.findRequiredViewAsType(source, R.id.kg1Img, "field 'kg1Img'", ImageView.class);
        target.kg1Name = Utils.findRequiredViewAsType(source, R.id.kg1Name, "field 'kg1Name'", TextView.class);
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
        // backImgView and rightImgView exist here only as click sources: for them the fragment
        // finishes the activity or opens the edit screen.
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

    /**
     * Clears the target reference first, then the fragment's fields, then each listener, which
     * drops every anonymous listener's captured reference to the fragment.
     */
    @Override
    public void unbind() {
        OneSwitchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTextView = null;
        target.close = null;
        target.tipView = null;
        target.kg1Btn = null;
        target.cd1Img = null;
        target.kg1Img = null;
        target.kg1Name = null;
        target.clockImageButton = null;
        target.cdImageButton = null;
        target.bdImageButton = null;
        target.devOnOffImageButton = null;

        closeView.setOnClickListener(null);
        closeView = null;
        kg1BtnView.setOnClickListener(null);
        kg1BtnView = null;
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
