/*
 * Shares a device with another user by phone number over MQTT. addShare builds a JSON body from
 * the HomeDevice extra, the stored UserInfo and the trimmed phone number, and sends it on the
 * admin-add-user-bound topic. The reply comes back through EventBus to eventBus, which finishes
 * with RESULT_OK on code 200 or otherwise shows the server's msg. Registering in onCreate and
 * unregistering in onDestroy limit replies to the lifetime of this screen.
 */
package com.beltetra.smarthome.ui.home.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.common.MQTTTopic;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.mqtt.MqttSendTopicUtil;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加共享：输入对方手机号，发送 device/adminadduserbound，成功后返回 RESULT_OK
 */
public class AddShareActivity extends BaseActivity {
    private HomeDevice homeDevice;
    private EditText phoneEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_share);
        // Registration happens before any send can take place, so the reply event cannot arrive
        // before eventBus is listening.
        EventBus.getDefault().register(this);//注册
        homeDevice = (HomeDevice) getIntent().getSerializableExtra("HomeDevice");
        phoneEdt = findViewById(R.id.phoneEdt);
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShare();
            }
        });
    }

    public void backOnClick(View view) {
        finish();
    }

    private void addShare() {
        String phone = phoneEdt.getText().toString().trim();
        // Input that is empty after trimming stops here with a prompt, and nothing is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        UserInfo userInfo = SharedPUtil.getObject(UserInfo.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_uuid", homeDevice.getDevice_uuid());
            jsonObject.put("user_uuid", userInfo.getUuid());
            jsonObject.put("user_session", userInfo.getSession());
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MqttSendTopicUtil.sendCommonEvent(jsonObject.toString(), MQTTTopic.DEVICE_ADMINADDUSERBOUND);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DefaultEvent event) throws JSONException {
        // Events on other topics are ignored. Any reply on this topic is taken as the answer,
        // whether or not this screen sent the request.
        if (event.getTopic().equals(MQTTTopic.DEVICE_ADMINADDUSERBOUND)) {
            JSONObject jsonObject = new JSONObject(event.getMessage());
            // getInt and getString throw JSONException if the reply lacks "code" or "msg"; the
            // method declares the exception instead of catching it.
            if (jsonObject.getInt("code") == 200) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show(jsonObject.getString("msg"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解注册
    }
}
