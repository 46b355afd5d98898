/*
 * Base activity for the app's screens. It locks portrait orientation on create, sets the status
 * bar mode with white on every start, and restarts at SplashActivity when an activity is recreated
 * from saved state. It hides the soft keyboard when a touch begins outside the focused EditText.
 * It keeps one reusable loading dialog behind showProgress and dismissProgress, and receives
 * string-typed mesh events through performed.
 */
package com.beltetra.smarthome.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.util.MeshLogger;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.dialog.CustomProgressDialog;
import com.beltetra.smarthome.ui.view.LoadingDialog;
import com.beltetra.smarthome.util.StatusBarUtil;

public class BaseActivity extends RxAppCompatActivity implements EventListener<String> {
    /**
     * Log tag
     */
    protected final String TAG = this.getClass().getSimpleName();
    private LoadingDialog dialog;
    private CustomProgressDialog mProgressDialog;


    protected void onStart() {
        super.onStart();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
    }

    /**
     * validate normal onCreate()
     *
     * @param savedInstanceState instance state
     * @return normal start status
     */
    protected boolean validateNormalStart(final Bundle savedInstanceState) {
        // Any non-null saved state means the activity was recreated. Callers must stop their own
        // onCreate when this returns false, since finish has already been requested. The flags
        // clear the whole task so the splash screen starts alone.
        if (savedInstanceState != null) {
            // The activity has been killed and restarted.
            MeshLogger.w(TAG + " application recreate");
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return false;
        }
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void finish() {
        super.finish();
        MeshLogger.w(TAG + " finish");
    }

    protected void enableBackNav(boolean enable) {
        // The layout must contain a Toolbar with id title_bar; otherwise findViewById returns null
        // and either branch throws.
        Toolbar toolbar = findViewById(R.id.title_bar);
        if (enable) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else {
            toolbar.setNavigationIcon(null);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked. The event is always passed on afterwards, so the
        // touched view still handles it normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏软键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            //获取输入框的的位置坐标
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            // Example: an EditText at window position (100, 200) sized 300 by 80 spans x 100 to
            // 400 and y 200 to 280. A touch at (150, 250) keeps the keyboard, while (50, 250)
            // hides it. A touch exactly on an edge counts as outside because the comparisons are
            // strict.
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // No focused view, or focus on something other than an EditText, never hides the keyboard.
        return false;
    }

    /**
     * 获取软键盘，并隐藏
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void performed(Event<String> event) {
        switch (event.getType()) {
            case "com.telink.ble.mesh.EVENT_TYPE_SCAN_LOCATION_WARNING":
                break;
        }
    }

    public void showProgress() {
        // Created once and reused; the cancel and background settings below are reapplied on every
        // call.
        if (dialog == null) {
            dialog = new LoadingDialog(this, R.layout.view_tips_loading);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is not showing, so it can be called
     * unconditionally.
     */
    public void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
