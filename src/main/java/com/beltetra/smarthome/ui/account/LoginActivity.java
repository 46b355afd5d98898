/*
 * Signs a user in over MQTT rather than HTTP. loginRequest opens a connection and publishes the
 * account and the password's MD5 on the user/login topic. The reply arrives as a DefaultEvent on
 * EventBus in eventBus(), which saves the credentials and user data and opens MainActivity. The
 * subscription is registered in onCreate and removed in onDestroy, so replies reach only a living
 * screen. The activity also opens registration, password reset and two web pages, and pre-fills
 * its fields from the saved account and password.
 */
package com.beltetra.smarthome.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.DialogUtil;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MQTTManager;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseActivity;
import com.beltetra.smarthome.ui.MainActivity;
import com.beltetra.smarthome.util.ActivityUtil;
import com.beltetra.smarthome.util.MD5Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.passwordEdt)
    EditText passwordEdt;
    @BindView(R.id.accountEdt)
    EditText accountEdt;
    @BindView(R.id.showPasswordCheckbox)
    CheckBox showPasswordCheckbox;
    @BindView(R.id.agreeCheckBox)
    CheckBox agreeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);//注册
        // String concatenation turns whatever SharedPUtil returns into text; before any successful
        // login both defaults are empty.
        accountEdt.setText(""+SharedPUtil.get("ACCOUNT",""));
        passwordEdt.setText(""+SharedPUtil.get("PASSWORD",""));
        initView();
        // A positive OFFLINE extra shows a notice dialog on arrival. A missing extra reads as 0,
        // so an ordinary launch shows none.
        if(getIntent().getIntExtra("OFFLINE",0)>0){
            DialogUtil.showTip(LoginActivity.this,"您的账号在另一台设备登录!");
        }
    }

    private void initView(){
        showPasswordCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEdt.setInputType(EditorInfo.TYPE_CLASS_TEXT |EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    public void loginOnClick(View view) {
        loginRequest();
    }

    public void registerOnClick(View view) {
        startActivity(new Intent(this,RegisterActivity.class));
    }
    public void resetPasswordOnClick(View view){
        startActivity(new Intent(this,ForgetPasswordActivity.class));
    }
    public void protocolOnClick(View view){
        // Both links open WebViewActivity through ActivityUtil.commonPage and differ only in the
        // last argument: 0 here, 1 for privacy.
        ActivityUtil.commonPage(LoginActivity.this,WebViewActivity.class,0);
    }
    public void privacyOnClick(View view){
        ActivityUtil.commonPage(LoginActivity.this,WebViewActivity.class,1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event){
        // The spinner started by loginRequest is dismissed on every event, including events on
        // other topics.
        dismissProgress();
        if(event.getTopic().equals("user/login")){
            Gson gson = new Gson();
            // The TypeToken keeps the generic type Result<UserInfo>, which erasure would otherwise
            // hide from Gson when it parses the payload.
            Result<UserInfo> response = gson.fromJson(event.getMessage(), new TypeToken<Result<UserInfo>>() {}.getType());
            if(response.getCode()==200){
                // The credentials are read from the fields when the reply arrives, not when it was
                // sent. The trimmed typed password is stored rather than its hash, so the value
                // prefilled in onCreate is hashed the same way on the next login.
                SharedPUtil.put("ACCOUNT", accountEdt.getText().toString().trim());
                SharedPUtil.put("PASSWORD",passwordEdt.getText().toString().trim());
                SharedPUtil.saveObject(response.getData());
                startActivity(new Intent(LoginActivity.this,MainActivity.class));
                finish();
            }else if(response.getCode()==1000){
                ToastUtils.show(R.string.wrong_username);
            }else{
                ToastUtils.show(R.string.wrong_password);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解注册
    }
    /**
     * 登录 MQTT
     */
    private void loginRequest() {
        String account = accountEdt.getText().toString().trim();
        String password = passwordEdt.getText().toString().trim();
        // The checks stop at the first failure, in this order: account, then password, then the
        // agreement box.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return;
        }
        if(!agreeCheckBox.isChecked()){
            ToastUtils.show(R.string.agree_privacy);
            return;
        }
        showProgress();
        //MQTT建立连接
        MQTTManager.getInstance().creatConnect(System.currentTimeMillis()+"");
        Log.d("isConnected():",""+MQTTManager.isConnected());

        JSONObject sendObject = new JSONObject();
        try {
            sendObject.put("username",account);
            sendObject.put("password",MD5Util.md5(password));
            sendObject.put("reconnection",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isConnected is read right after creatConnect. If it is false, nothing is published and
        // no reply event will follow, so the spinner must be dismissed here.
        if(MQTTManager.isConnected()){
            MQTTManager.getInstance().publish("user/login",0,sendObject.toString());
        }else{
            dismissProgress();
            ToastUtils.show(R.string.bad_network);
        }
    }

}
