/*
 * Application class that, on creation, keeps itself in a static reference and then sets up
 * utilities, logging, a global crash handler, the location service, the vibrator and the Baidu map
 * SDK with BD09LL coordinates. Before that, attachBaseContext installs MultiDex. It also holds one
 * process-wide list of HomeDevice objects that every caller shares.
 */
package com.beltetra.smarthome;

import android.content.Context;
import android.os.Vibrator;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.beltetra.smarthome.baidu.service.LocationService;
import com.beltetra.smarthome.ble.TelinkMeshApplication;
import com.beltetra.smarthome.http.utils.Utils;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.crash.CaocConfig;
import me.goldze.mvvmhabit.utils.KLog;

public class WokeApplication extends TelinkMeshApplication {

    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    private static WokeApplication mainApp;
    /**
     * The list object itself is never replaced, so a reference from getHomeDevices sees later
     * updates made by setHomeDevices.
     */
    private static List<HomeDevice> homeDevices = new ArrayList<>();

    public LocationService locationService;
    public Vibrator mVibrator;

    public static WokeApplication getInstance() {
        return mainApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainApp = this;
        Utils.init(this);
        KLog.init(false);
        initCrash();
        // ———————————地图相关————————————
        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());
        // 设置使用的坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //解决dex方法数超过65535的问题
        MultiDex.install(base);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    /**
     * Sets up the global crash screen, which restarts into SplashActivity; crashes less than 2000
     * ms apart are treated as repeated crashes.
     */
    private void initCrash() {
        CaocConfig.Builder.create()
                .backgroundMode(0) //背景模式
                .enabled(true) //是否启动全局异常捕获
                .showErrorDetails(true) //是否显示错误详细信息
                .showRestartButton(true) //是否显示重启按钮
                .trackActivities(true) //是否跟踪Activity
                .minTimeBetweenCrashesMs(2000) //崩溃的间隔时间(毫秒)
                .errorDrawable(R.mipmap.ic_launcher) //错误图标
                .restartActivity(SplashActivity.class) //重新启动后的activity
                .apply();
    }

    public static List<HomeDevice> getHomeDevices() {
        return homeDevices;
    }

    /**
     * The list is cleared before the copy. Passing the list from getHomeDevices itself leaves it
     * empty, and passing null throws after the old contents are already gone.
     */
    public static void setHomeDevices(List<HomeDevice> homeDevices) {
        WokeApplication.homeDevices.clear();
        WokeApplication.homeDevices.addAll(homeDevices);
    }
}
