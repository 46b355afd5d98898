/*
 * Receives the MQTT client's callbacks, logging connection events and deliveries, and forwards
 * each incoming message to the default EventBus as a DefaultEvent carrying its topic and text.
 */
package com.beltetra.smarthome.mqtt;

import com.beltetra.smarthome.http.utils.LogUtils;
import com.beltetra.smarthome.response.eventbus.DefaultEvent;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * MQTT的回调事件
 */
public class MqttCallbackBus implements MqttCallbackExtended {
	@Override
	public void connectComplete(boolean reconnect, String serverURI) {
		LogUtils.i("connectComplete" , "" + reconnect + "  " + serverURI);
	}

	/*连接断开*/
	@Override
	public void connectionLost(Throwable throwable) {
		LogUtils.e("连接中断: " + throwable.toString());
	}

	/*收到消息回调*/
	@Override
	public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
		LogUtils.e("topic : " + topic + "\t MqttMessage : " + mqttMessage.toString());
		DefaultEvent defaultEvent = new DefaultEvent();
		defaultEvent.setTopic(topic);
		// MqttMessage.toString() gives the payload as text, so subscribers receive the raw JSON
		// string and must filter by topic; the post runs on the MQTT client's callback thread.
		defaultEvent.setMessage(mqttMessage.toString());
		EventBus.getDefault().post(defaultEvent);
	}

	/*publish()方法调用后*/
	@Override
	public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
		LogUtils.e("交互完成:" + iMqttDeliveryToken.toString());
	}
}
