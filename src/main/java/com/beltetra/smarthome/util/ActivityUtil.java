/*
 * Static helpers that start an activity, either with an int "TYPE" extra or for a result, and
 * check whether a named activity is at the top of the most recent task.
 */
package com.beltetra.smarthome.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public class ActivityUtil {
    public static void commonPage(Activity activity , Class<?> clz, int type){
        Intent intent = new Intent(activity,clz);
        // The target activity reads this value back under the key "TYPE".
        intent.putExtra("TYPE",type);
        activity.startActivity(intent);
    }

    public static void commonPageReslut(Activity activity, Class<?> clz, int RequstCode){
        Intent intent = new Intent(activity,clz);
        // The outcome arrives in the caller's onActivityResult with this same request code.
        activity.startActivityForResult(intent,RequstCode);
    }

    public static boolean isActivityForeground(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        boolean isForeground = false;
        if (tasks != null && tasks.size() > 0) {
            ComponentName current = tasks.get(0).topActivity;
            // getClassName returns the fully qualified name, package included, so activityName
            // must be given the same way and not as the simple class name.
            isForeground = activityName.equals(current.getClassName());
        }
        return isForeground;
    }
}
