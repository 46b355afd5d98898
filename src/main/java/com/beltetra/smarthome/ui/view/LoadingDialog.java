package com.beltetra.smarthome.ui.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The progress dialog of BaseActivity: a plain Dialog showing the given layout.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layoutRes) {
        super(context);
        setContentView(layoutRes);
    }
}
