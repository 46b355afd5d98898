package com.beltetra.smarthome.response;

/**
 * Reply envelope of the cloud, {"code":int,"msg":string,"data":...}; Gson fills the fields by
 * these names.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
