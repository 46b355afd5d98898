package com.beltetra.smarthome.mqtt;

/**
 * 功能：服务器配置类
 */
public class MqttServerConfig {

	public static String URL = "tcp://203.0.113.10:55010";
}
