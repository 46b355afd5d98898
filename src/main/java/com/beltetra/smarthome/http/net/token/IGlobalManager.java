/*
 * Callbacks for signing the user out and receiving a refreshed token response.
 */
package com.beltetra.smarthome.http.net.token;

/**
 * 全局管理：登出与刷新 token 的回调
 */
public interface IGlobalManager {

    void logout();

    void tokenRefresh(RefreshTokenResponse response);
}
