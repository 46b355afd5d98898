/*
 * Declares a single GET on the relative path refresh_token, which emits the parsed
 * RefreshTokenResponse through an RxJava Observable.
 */
package com.beltetra.smarthome.http.net.common;

import com.beltetra.smarthome.http.net.token.RefreshTokenResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface CommonService {

    @GET("refresh_token")
    Observable<RefreshTokenResponse> refreshToken();
}
