/*
 * Builds JSON command payloads for devices, gateways, login and binding, and publishes them
 * through the MQTTManager singleton at QoS 0. Four of the five device senders use the
 * "device/events" topic and share the keys product_id, device_uuid, command_type, ver fixed at 0,
 * and sub_device_id. Three of them also nest a caller's map of integer settings under "command".
 * Every sender except loginEvent checks MQTTManager.isConnected() first and shows the bad_network
 * toast when offline instead of queuing. loginEvent is the one method here that opens the
 * connection; the others publish only if a connection already exists.
 */
package com.beltetra.smarthome.mqtt;

import android.text.TextUtils;
import android.util.Log;

import com.beltetra.smarthome.R;
import com.beltetra.smarthome.http.utils.SharedPUtil;
import com.beltetra.smarthome.http.utils.ToastUtils;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.UserInfo;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;
import com.beltetra.smarthome.util.MD5Util;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttSendTopicUtil {
    //获取设备状态
    public static void getDeviceStatus(HomeDevice device, int commandType, String topic) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("product_id", device.getProduct_id()); // 设备类型
            payload.put("product_category", device.getCategory()); // 设备类型
            payload.put("device_uuid", device.getDevice_uuid()); // 设备uuid
            payload.put("command_type", commandType);
            payload.put("ver", 0);
            payload.put("sub_device_id", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:" + topic + ":", payload.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish(topic, 0, payload.toString());
        } else {
            // When offline nothing is queued; the user sees the bad_network string and the request
            // is not sent.
            ToastUtils.show(R.string.bad_network);
        }
    }

    //获取网关状态
    public static void getGateDeviceStatus(HomeDevice device) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("product_id", device.getProduct_id()); // 设备类型
            payload.put("device_uuid", device.getDevice_uuid()); // 设备uuid
            payload.put("command_type", 5);
            payload.put("ver", 0);
            payload.put("sub_device_id", device.getSub_device_id());

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:device/events:", payload.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish("device/events", 0, payload.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    //发送指令
    public static void sendDeviceEvent(HomeDevice device, Map<String, Integer> param, int commandType) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("product_id", device.getProduct_id()); // 设备类型
            payload.put("product_category", device.getCategory()); // 设备类型
            payload.put("device_uuid", device.getDevice_uuid()); // 设备uuid
            payload.put("command_type", commandType);
            payload.put("ver", 0);
            payload.put("sub_device_id", "0");
            JSONObject jsonParam = new JSONObject();
            // Each map entry becomes one integer field of the nested command object; for example,
            // a map of power=1 and mode=2 gives a command object with power 1 and mode 2, and an
            // empty map gives {}.
            for (Map.Entry<String, Integer> entry : param.entrySet()) {
                jsonParam.put(entry.getKey(), entry.getValue());
            }
            payload.put("command", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", payload.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish("device/events", 0, payload.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    /**
     * Sends the string exactly as given, with no JSON wrapping, to the caller's topic.
     */
    public static void sendCommonEvent(String param, String topic) {
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish(topic, 0, param);
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    /**
     * Like sendDeviceEvent, but it adds the user uuid from the UserInfo stored through
     * SharedPUtil, takes sub_device_id from the device, and sends no product_category.
     */
    public static void sendCDownEvent(HomeDevice device, Map<String, Integer> param, int commandType) {
        JSONObject payload = new JSONObject();
        try {
            UserInfo auth = SharedPUtil.getObject(UserInfo.class);
            payload.put("product_id", device.getProduct_id());
            payload.put("device_uuid", device.getDevice_uuid());
            // If the stored UserInfo is null this line throws; the catch leaves product_id and
            // device_uuid, already put, and skips the rest.
            payload.put("user_uuid", auth.getUuid());
            payload.put("sub_device_id", device.getSub_device_id());
            payload.put("command_type", commandType);
            payload.put("ver", 0);
            JSONObject jsonParam = new JSONObject();
            for (Map.Entry<String, Integer> entry : param.entrySet()) {
                jsonParam.put(entry.getKey(), entry.getValue());
            }
            payload.put("command", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", payload.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish("device/events", 0, payload.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    /**
     * Builds the same payload as sendCDownEvent, plus product_category.
     */
    public static void sendCLJEvent(HomeDevice device, Map<String, Integer> param, int commandType) {
        JSONObject payload = new JSONObject();
        try {
            UserInfo auth = SharedPUtil.getObject(UserInfo.class);
            payload.put("product_id", device.getProduct_id());
            payload.put("device_uuid", device.getDevice_uuid());
            payload.put("product_category", device.getCategory());
            payload.put("user_uuid", auth.getUuid());
            payload.put("sub_device_id", device.getSub_device_id());
            payload.put("command_type", commandType);
            payload.put("ver", 0);
            JSONObject jsonParam = new JSONObject();
            for (Map.Entry<String, Integer> entry : param.entrySet()) {
                jsonParam.put(entry.getKey(), entry.getValue());
            }
            payload.put("command", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sendMqtt:", payload.toString());
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish("device/events", 0, payload.toString());
        } else {
            ToastUtils.show(R.string.bad_network);
        }
    }

    //建立连接并发送登录命令
    public static void loginEvent() {
        // The client id is the current time in milliseconds, so each login connects under a new
        // id; connect blocks, so the check below sees its outcome.
        MQTTManager.getInstance().creatConnect(System.currentTimeMillis() + "");
        Log.d("isConnected():", MQTTManager.isConnected() + "");
        JSONObject payload = new JSONObject();
        try {
            // An empty stored password returns here, after the connection is opened, so neither
            // the login message nor the failure event is sent.
            if (TextUtils.isEmpty(SharedPUtil.get("PASSWORD", "") + ""))//为空不发送
                return;
            payload.put("username", SharedPUtil.get("ACCOUNT", "") + "");
            // The stored password is sent as the result of MD5Util.md5, not as entered.
            payload.put("password", MD5Util.md5(SharedPUtil.get("PASSWORD", "") + ""));
            payload.put("reconnection", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (MQTTManager.isConnected()) {
            MQTTManager.getInstance().publish("user/login", 0, payload.toString());
        } else {
            DefaultEvent defaultEvent = new DefaultEvent();
            // Topic "-1" with no message lets EventBus subscribers tell a failed connect apart
            // from broker messages.
            defaultEvent.setTopic("-1");
            EventBus.getDefault().post(defaultEvent);
        }
    }

    //绑定设备
    public static void deviceBound(String deviceUuid) {
        try {
            JSONObject payload = new JSONObject();
            // The device uuid is sent under the key qrcode.
            payload.put("qrcode", deviceUuid);
            sendCommonEvent(payload.toString(), "device/qrcodebound");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //绑定网关
    public static void gatewayBound(String params) {
        try {
            // params must be JSON text with a mac field; if parsing or getString fails, the
            // exception is printed and nothing is sent. The mac is copied to boundcode, and fixed
            // location and map-SDK fields are added.
            JSONObject payload = new JSONObject(params);
            payload.put("boundcode", payload.getString("mac"));
            payload.put("city", "佛山");
            payload.put("district", "南海区");
            payload.put("latitude", 23.033583);
            payload.put("longitude", 113.110349);
            payload.put("province", "广东");
            payload.put("sdkmap", "baidu_map");
            sendCommonEvent(payload.toString(), "device/gatewaybound");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
