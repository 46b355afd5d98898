package com.beltetra.smarthome.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltetra.smarthome.ui.account.LoginActivity;

import java.util.Stack;

/**
 * Activity 栈管理，退出登录时关闭所有页面并回到登录页
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Finishes every tracked activity and opens LoginActivity with the int extra "OFFLINE" (1:
     * logged in elsewhere, 0: plain logout) in a new cleared task, so untracked screens close
     * too.
     */
    public void AppExit(Context context, int offline) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activityStack.clear();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("OFFLINE", offline);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
