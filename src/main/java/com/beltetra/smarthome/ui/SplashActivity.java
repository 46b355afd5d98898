/*
 * Decides the first screen. Without a stored account and password it goes straight to
 * LoginActivity. With both, it subscribes to EventBus and starts the MQTT login on a background
 * thread. The reply event then either saves the returned UserInfo through SharedPUtil and opens
 * MainActivity, or sends the user to login on the "-1" topic or on a code other than 200.
 * Registration happens only on the auto-login path, which is why onDestroy checks isRegistered
 * before unregistering.
 */
package com.beltetra.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.account.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页：有保存的账号密码时自动登录，否则进入登录页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Concatenating with "" turns the Object from get into a String; with the "" default, a
        // missing key gives an empty string and leads to the login screen.
        String account = SharedPUtil.get("ACCOUNT", "") + "";
        String password = SharedPUtil.get("PASSWORD", "") + "";
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toLogin();
            return;
        }
        // Registered before the thread starts, so the login reply cannot be posted before this
        // activity is listening.
        EventBus.getDefault().register(this);//注册
        // loginEvent blocks on the MQTT connect, so it runs on its own thread; its answer
        // ("user/login" or "-1") comes back through eventBus on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MqttSendTopicUtil.loginEvent();
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) {
        // Topics other than "-1" and "user/login" are ignored, and the activity stays on the
        // splash screen.
        if (event.getTopic().equals("-1")) {
            toLogin();
        } else if (event.getTopic().equals("user/login")) {
            Gson gson = new Gson();
            Result<UserInfo> response = gson.fromJson(event.getMessage(), new TypeToken<Result<UserInfo>>() {}.getType());
            if (response.getCode() == 200) {
                // The UserInfo is stored under its class name, so a later
                // getObject(UserInfo.class) reads this session.
                SharedPUtil.saveObject(response.getData());
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else {
                toLogin();
            }
        }
    }

    private void toLogin() {
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解注册
        }
    }
}
