package com.beltetra.smarthome.http;

public interface ServerConfig {
    // The system property "smarthome.http" points the app at another cloud (runs and tests on this machine).
    String BASE_URL=System.getProperty("smarthome.http", "http://203.0.113.10:56100");
}
