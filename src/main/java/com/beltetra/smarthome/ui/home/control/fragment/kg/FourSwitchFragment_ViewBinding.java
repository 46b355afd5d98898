/*
 * Connects the views of an inflated FourSwitchFragment layout to the fragment's fields and click
 * handler, and later undoes that connection. The constructor looks up each view by id under the
 * given root and stores it on the target. It then points every clickable view at the single
 * target.onViewClicked, which must tell the views apart by their id. Clickable views are also kept
 * in private fields, so that unbind, which may run only once after construction, can detach their
 * listeners after clearing the target's fields.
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

public class FourSwitchFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private FourSwitchFragment target;

    /**
     * Each *View field holds a clickable view only so unbind can remove its listener;
     * backImgViewView and rightImgViewView are the only references kept to those two views, since
     * the target has no fields for them.
     */
    private View closeView;

    private View kg1BtnView;

    private View kg2BtnView;

    private View kg3BtnView;

    private View kg4BtnView;

    private View clockImageButtonView;

    private View cdImageButtonView;

    private View devOnOffImageButtonView;

    private View backImgViewView;

    private View rightImgViewView;

    /**
     * Every lookup is required: a view missing from source, or of the wrong type for a cast, makes
     * ButterKnife throw, and the quoted description names the field or method in the message.
     * target is final because the anonymous listeners below capture it.
     */
    public FourSwitchFragment_ViewBinding(final FourSwitchFragment target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        View view;
        // close is looked up once, then cast to ImageButton for its field, while the same uncast
        // view receives the listener.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageButton.class);
        closeView = view;
        // The debouncing listener drops a repeat click that arrives before the previous click has
        // been released on the main thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tipView, titleTextView, the cd and kg image views, the kg name views and bdImageButton
        // get fields but no listener, so clicks on them never reach onViewClicked.
        target.tipView = Utils.findRequiredView(source, R.id.tipView, "field 'tipView'");
        // The four kgN buttons follow the same pattern: lookup, target field, private copy,
        // listener. Each is followed by its own cd image, kg image and name views, and all four
        // share the one handler.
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
        view = Utils.findRequiredView(source, R.id.kg3Btn, "field 'kg3Btn' and method 'onViewClicked'");
        target.kg3Btn = view;
        kg3BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cd3Img = Utils.findRequiredViewAsType(source, R.id.cd3Img, "field 'cd3Img'", ImageView.class);
        target.kg3Img = Utils.findRequiredViewAsType(source, R.id.kg3Img, "field 'kg3Img'", ImageView.class);
        target.kg3Name = Utils.findRequiredViewAsType(source, R.id.kg3Name, "field 'kg3Name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.kg4Btn, "field 'kg4Btn' and method 'onViewClicked'");
        target.kg4Btn = view;
        kg4BtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cd4Img = Utils.findRequiredViewAsType(source, R.id.cd4Img, "field 'cd4Img'", ImageView.class);
        target.kg4Img = Utils.findRequiredViewAsType(source, R.id.kg4Img, "field 'kg4Img'", ImageView.class);
        target.kg4Name = Utils.findRequiredViewAsType(source, R.id.kg4Name, "field 'kg4Name'", TextView.class);
        // clockImageButton, cdImageButton and devOnOffImageButton are bound both to target fields
        // and to the same click handler.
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
        // backImgView and rightImgView are looked up only to attach the click handler, so their
        // descriptions name a method and no field.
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
     * Throws if already unbound; otherwise clears this.target before anything else, so a second
     * call fails even if a later step here throws.
     */
    @Override
    public void unbind() {
        FourSwitchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the target's fields releases the fragment's references to the view tree;
        // fragment code that reads these fields after unbind gets null.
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
        target.kg4Btn = null;
        target.cd4Img = null;
        target.kg4Img = null;
        target.kg4Name = null;
        target.clockImageButton = null;
        target.cdImageButton = null;
        target.bdImageButton = null;
        target.devOnOffImageButton = null;

        // Removing the listeners breaks the path from each view back to the fragment, since every
        // anonymous listener holds the captured target.
        closeView.setOnClickListener(null);
        closeView = null;
        kg1BtnView.setOnClickListener(null);
        kg1BtnView = null;
        kg2BtnView.setOnClickListener(null);
        kg2BtnView = null;
        kg3BtnView.setOnClickListener(null);
        kg3BtnView = null;
        kg4BtnView.setOnClickListener(null);
        kg4BtnView = null;
        clockImageButtonView.setOnClickListener(null);
        clockImageButtonView = null;
        cdImageButtonView.setOnClickListener(null);
        cdImageButtonView = null;
        devOnOffImageButtonView.setOnClickListener(null);
        devOnOffImageButtonView = null;
        // These last two listeners can only be reached through the private fields, because the
        // target never stored these views.
        backImgViewView.setOnClickListener(null);
        backImgViewView = null;
        rightImgViewView.setOnClickListener(null);
        rightImgViewView = null;
    }
}
