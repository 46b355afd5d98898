package com.beltetra.smarthome.http.net.common;

import android.app.Activity;
import android.content.Context;

import com.beltetra.smarthome.http.dialog.DialogUtils;

import io.reactivex.ObservableTransformer;

import java.lang.ref.WeakReference;

public class ProgressUtils {

    public static <T> ObservableTransformer<T, T> applyProgressBar(Activity activity, String message) {
        WeakReference mActivity = new WeakReference<>(activity);
        final DialogUtils[] dialogUtils = {new DialogUtils()};
        dialogUtils[0].showProgress((Context) mActivity.get(), message);

        return observable -> observable
                .doOnSubscribe(disposable -> {

                })
                .doFinally(() -> {
                    Activity activity1 = (Activity) mActivity.get();
                    if (null != activity1 && !activity1.isFinishing()) {
                        dialogUtils[0].dismissProgress();
                    }
                })
                .doOnSubscribe(disposable -> {
                });
    }

    public static <T> ObservableTransformer<T, T> applyProgressBar(Activity activity) {
        return applyProgressBar(activity, "");
    }


}
