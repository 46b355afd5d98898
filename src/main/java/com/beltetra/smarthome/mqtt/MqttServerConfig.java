package com.beltetra.smarthome.mqtt;

/**
 * 功能：服务器配置类
 */
public class MqttServerConfig {

	// The system property "smarthome.mqtt" points the app at another broker (runs and tests on this machine).
	public static String URL = System.getProperty("smarthome.mqtt", "tcp://203.0.113.10:55010");
}
