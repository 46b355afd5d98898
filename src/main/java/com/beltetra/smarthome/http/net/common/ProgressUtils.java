/*
 * Returns an RxJava transformer that ties a progress dialog to a stream. The dialog shows as soon
 * as applyProgressBar is called, not on subscription, and doFinally hides it when the stream
 * completes, errors or is disposed.
 */
package com.beltetra.smarthome.http.net.common;

import android.app.Activity;

import com.beltetra.smarthome.http.dialog.DialogUtils;

import io.reactivex.ObservableTransformer;

import java.lang.ref.WeakReference;

public class ProgressUtils {

    public static <T> ObservableTransformer<T, T> applyProgressBar(Activity activity, String message) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.showProgress(activityRef.get(), message);

        return observable -> observable
                .doOnSubscribe(disposable -> {

                })
                .doFinally(() -> {
                    // The activity is held weakly; if it has been collected or is finishing, the
                    // dialog is left as it is instead of being dismissed.
                    Activity current = activityRef.get();
                    if (null != current && !current.isFinishing()) {
                        dialogUtils.dismissProgress();
                    }
                })
                .doOnSubscribe(disposable -> {
                });
    }

    public static <T> ObservableTransformer<T, T> applyProgressBar(Activity activity) {
        // Passes an empty string, which the dialog builder gets as its message.
        return applyProgressBar(activity, "");
    }


}
