package com.beltetra.smarthome.http;

public interface ServerConfig {
    String BASE_URL="http://203.0.113.10:56100";
}
