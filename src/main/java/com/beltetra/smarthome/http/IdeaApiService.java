/*
 * Declares the Retrofit endpoints of the smart-home server. Every method POSTs its request object
 * as a JSON body and returns a Call of Result that wraps the payload type. The account calls (send
 * code, register, forgotten and changed password, user info) and device renaming return
 * Result<String>. The device calls return a QR code, share users, devices, scenes or timers.
 * RetrofitHelper builds this interface either directly or wrapped by IdeaApiProxy.
 */
package com.beltetra.smarthome.http;

import com.beltetra.smarthome.response.DeviceQRCode;
import com.beltetra.smarthome.response.DeviceTimer;
import com.beltetra.smarthome.response.HomeDevice;
import com.beltetra.smarthome.response.Result;
import com.beltetra.smarthome.response.Scene;
import com.beltetra.smarthome.response.ShareUserInfo;
import com.beltetra.smarthome.ui.requestmodel.ChangePwdRequest;
import com.beltetra.smarthome.ui.requestmodel.DevTimeTaskRequest;
import com.beltetra.smarthome.ui.requestmodel.DeviceQRCodeRequest;
import com.beltetra.smarthome.ui.requestmodel.DeviceScenesRequest;
import com.beltetra.smarthome.ui.requestmodel.HomeDeiceRequest;
import com.beltetra.smarthome.ui.requestmodel.ModifyDeviceNameRequest;
import com.beltetra.smarthome.ui.requestmodel.ModifyuserinfoRequest;
import com.beltetra.smarthome.ui.requestmodel.RegisterRequest;
import com.beltetra.smarthome.ui.requestmodel.SendCodeRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host root of the base URL and
 * drops any path the base URL carries. forgetpassword reuses RegisterRequest as its body, and
 * slaveuserlist reuses DeviceQRCodeRequest.
 */
public interface IdeaApiService {
   
        /**
        * 发送验证码
        */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/sendcode")
        Call<Result<String>> sendcode(@Body SendCodeRequest body);
        
        /**
        * 第一次注册
        */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/register")
        Call<Result<String>> register(@Body RegisterRequest body);
        
        /**
        * 忘记密码
        */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/forgetpassword")
        Call<Result<String>> forgetpassword(@Body RegisterRequest body);
        
        /**
        * 修改密码
        */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/changepassword")
        Call<Result<String>> changepassword(@Body ChangePwdRequest body);
        
        /**
        * 修改用户信息
        */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/modifyuserinfo")
        Call<Result<String>> modifyuserinfo(@Body ModifyuserinfoRequest body);
    
        /**
         * 生成共享二维码
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/device/generateshareqrcode")
        Call<Result<DeviceQRCode>> generateshareqrcode(@Body DeviceQRCodeRequest body);
    
    
     /**
      * 获取共享用户列表
      */
     @Headers("Content-Type: application/json;charset=UTF-8")
     @POST("/slaveuserlist")
     Call<Result<List<ShareUserInfo>>> slaveuserlist(@Body DeviceQRCodeRequest body);
    
    
    
        /**
        * 获取所有设备
        */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/device/list")
        Call<Result<List<HomeDevice>>> deviceList(@Body HomeDeiceRequest body);
    
    
        /**
         * 修改设备名称
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/device/namemodify")
        Call<Result<String>> namemodify(@Body ModifyDeviceNameRequest body);

    /**
     * Posts a DeviceScenesRequest and gets back the scene list, wrapped in Result like the other
     * calls.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/device/scenes")
    Call<Result<List<Scene>>> deviceScenes(@Body DeviceScenesRequest body);


    /**
     * Posts a DevTimeTaskRequest and gets back the timer tasks as a list of DeviceTimer.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/device/timingtask")
    Call<Result<List<DeviceTimer>>> timingtask(@Body DevTimeTaskRequest body);
}
