/*
 * Connects an AddSenceActivity's layout to its fields and sends clicks on five views to the
 * activity's one onViewClicked handler; unbind undoes all of it. The constructor looks up each id
 * under the given root and fails with the quoted description if a view is missing or has the wrong
 * type. The clickable views are also kept in this class's own fields so unbind can detach their
 * listeners. Binding must come after the activity's content is set, and unbind may run only once.
 */
package com.beltetra.smarthome.ui.smart;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltetra.smarthome.R;

public class AddSenceActivity_ViewBinding implements Unbinder {

    private AddSenceActivity target;

    /**
     * Kept only so unbind can remove the click listeners; three of these views (back, add scene,
     * add device) have no matching field on the activity.
     */
    private View rightBtnView;
    private View tvDelView;
    private View backImgView;
    private View addSenceBtnView;
    private View addDevBtnView;

    public AddSenceActivity_ViewBinding(AddSenceActivity target) {
        // Uses the window's decor view as the search root, so every id below must already be
        // present in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public AddSenceActivity_ViewBinding(AddSenceActivity target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        View view;
        // The description names both the field and the method, so a failed lookup reports every
        // use of the view.
        view = Utils.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'onViewClicked'");
        target.rightBtn = Utils.castView(view, R.id.rightBtn, "field 'rightBtn'", TextView.class);
        rightBtnView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap reaches the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener passes the clicked view, so onViewClicked must tell the five
                // sources apart by the view itself, such as its id.
                target.onViewClicked(clickedView);
            }
        });
        target.senceListView = Utils.findRequiredViewAsType(source, R.id.senceListView, "field 'senceListView'", ListView.class);
        target.devListView = Utils.findRequiredViewAsType(source, R.id.devListView, "field 'devListView'", ListView.class);
        target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_del, "field 'tv_del' and method 'onViewClicked'");
        target.tv_del = Utils.castView(view, R.id.tv_del, "field 'tv_del'", TextView.class);
        tvDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.homeSwitch = Utils.findRequiredViewAsType(source, R.id.homeSwitch, "field 'homeSwitch'", Switch.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.mbView = Utils.findRequiredView(source, R.id.mbView, "field 'mbView'");
        // Looked up only to attach a click listener; no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.backImgView, "method 'onViewClicked'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.addSenceBtn, "method 'onViewClicked'");
        addSenceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.addDevBtn, "method 'onViewClicked'");
        addDevBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AddSenceActivity target = this.target;
        // Clearing target before the field resets makes a second unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.rightBtn = null;
        target.senceListView = null;
        target.devListView = null;
        target.ed_name = null;
        target.tv_del = null;
        target.homeSwitch = null;
        target.mbView = null;

        // Each anonymous listener holds the activity, so removing it drops the views' reference to
        // the activity.
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
        tvDelView.setOnClickListener(null);
        tvDelView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
        addSenceBtnView.setOnClickListener(null);
        addSenceBtnView = null;
        addDevBtnView.setOnClickListener(null);
        addDevBtnView = null;
    }
}
