/*
 * Holds one Paho MqttClient for the app, built and connected by creatConnect and then used by
 * publish, subscribe, unsubscribe and disConnect. The client sits in a static field, so the static
 * isConnected() can read it without an instance, and it outlives release(), which clears only the
 * singleton reference. Each of those four operations first checks that the client exists and is
 * connected, and otherwise does nothing. MQTT errors are logged rather than thrown, except in
 * disConnect. Incoming messages and connection events go to the one MqttCallbackBus set on the
 * client.
 */
package com.beltetra.smarthome.mqtt;

import com.beltetra.smarthome.http.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MQTTManager {
	
	private static MQTTManager mInstance;

	private MqttConnectOptions conOpt;

	private MqttCallback mCallback = new MqttCallbackBus();

	private static  MqttClient client;

	private MQTTManager() {
	}

	/**
	 * Created lazily; the second null check inside the class lock keeps two racing threads from
	 * each building a manager.
	 */
	public static MQTTManager getInstance() {
		if (mInstance == null) {
			synchronized (MQTTManager.class) {
				if (mInstance == null) {
					mInstance = new MQTTManager();
				}
			}
		}
		return mInstance;
	}

	public static void release() {
		try {
			if (mInstance != null) {
				mInstance = null;
			}
		} catch (Exception e) {
			LogUtils.e("release : " + e.toString());
		}
	}


	/**
	 * Each call builds a new client that replaces the static one, with file persistence under the
	 * JVM temp directory for in-flight message state; the connect happens at the end, on the
	 * calling thread.
	 */
	public void creatConnect(String clientId) {
		LogUtils.i("clientId" + clientId);
		// 创建一个客户端的示例
		String tmpDir = System.getProperty("java.io.tmpdir");
		MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);
		try {
			conOpt = new MqttConnectOptions();
			conOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
			/*设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，
			 * 这里设置为true表示每次连接到服务器都以新的身份连接*/
			conOpt.setCleanSession(false);
			/*设置连接超时的时间，单位为秒*/
			conOpt.setConnectionTimeout(15);
			/*心跳包发送间隔，单位为秒*/
			conOpt.setKeepAliveInterval(15);
            // With automatic reconnect the client restores a lost connection by itself; the
            // callback's connectComplete then reports reconnect as true.
            conOpt.setAutomaticReconnect(true);
			// 创建一个MqttClient
			client = new MqttClient(MqttServerConfig.URL, clientId, dataStore);
			//设置回调函数
			client.setCallback(mCallback);
			//进行连接
			doConnect();
		} catch (MqttException e) {
			LogUtils.e("creatConnect : " + e.toString());
		}
	}

	/*连接mq*/
	public void doConnect() {
		if (client != null) {
			try {
				LogUtils.i("conOpt" + conOpt);
				// MqttClient.connect blocks until it connects, fails, or passes the 15-second
				// timeout; a failure is only logged, so callers read isConnected() afterwards.
				client.connect(conOpt);
			} catch (Exception e) {
				LogUtils.e("doConnect : " + e.toString());
			}
		}
	}

	/*发布*/
	public void publish(String topicName, int qos, byte[] payload) {
		// When the client is disconnected, the message is dropped without notice; callers that
		// need feedback check isConnected() first.
		if (client != null && client.isConnected()) {
			// 创建消息
			MqttMessage message = new MqttMessage(payload);
			//设置消息内容
			message.setPayload(payload);
			//设置消息的服务质量
			message.setQos(qos);
			try {
				// 发布topic
				client.publish(topicName, message);
			} catch (MqttException e) {
				LogUtils.e("publish : " + e.toString());
			}
		}
	}
	/*发布*/
	public void publish(String topicName, int qos, String payload) {
		if (client != null && client.isConnected()) {
			// 创建消息
			MqttMessage message = new MqttMessage(payload.getBytes());
			//设置消息内容
			message.setPayload(payload.getBytes());
			//设置消息的服务质量
			message.setQos(qos);
			try {
				// 发布topic
				client.publish(topicName, message);
			} catch (MqttException e) {
				LogUtils.e("publish : " + e.toString());
			}
		}
	}

	/*订阅*/
	public void subscribe(String topic, int qos) {
		if (client != null && client.isConnected()) {
			try {
				client.subscribe(topic, qos);
			} catch (MqttException e) {
				LogUtils.e("subscribe : " + e.toString());
			}
		}
	}

	/*取消订阅*/
	public void unsubscribe(String topic) {
		if (client != null && client.isConnected()) {
			try {
				client.unsubscribe(topic);
			} catch (MqttException e) {
				LogUtils.e("unsubscribe : " + e.toString());
			}
		}
	}

	/*关闭连接*/
	public void disConnect() throws MqttException {
		if (client != null && client.isConnected()) {
			client.disconnect();
		}
	}

	/*判断是否连接*/
	public static boolean isConnected() {
		if (client != null) {
            return client.isConnected();
		} else {
			return false;
		}
	}
}
