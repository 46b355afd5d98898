/*
 * Keeps one progress dialog per DialogUtils instance. The dialog is built on the first
 * showProgress call and reused after that, shown only when hidden and dismissed only when showing.
 */
package com.beltetra.smarthome.http.dialog;

import android.content.Context;

import com.beltetra.smarthome.R;

public class DialogUtils {

    private CustomProgressDialog mProgressDialog;

    /** 客户自定义进度加载框*/
    public  void showProgress(Context context, String message) {
        // Because the dialog is built only once, the context and message of the first call stick:
        // a later call with another message still shows the first one.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog.Builder(context).setTheme(R.style.ProgressDialogStyle).setMessage(message).build();
        }
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /** 默认进度加载框 */
    public  void showProgress(Context context) {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog.Builder(context).setTheme(R.style.ProgressDialogStyle).build();
        }
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /** 消除进度对话框 */
    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
