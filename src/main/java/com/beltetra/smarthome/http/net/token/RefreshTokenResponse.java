package com.beltetra.smarthome.http.net.token;

/**
 * refresh_token 接口的返回（没有调用者读取其字段）
 */
public class RefreshTokenResponse {
}
