/*
 * Gson fills code, message and data from each reply; RetrofitHolder turns a nonzero code into
 * ApiException before callers see it.
 */
package com.test.callpolice.net.base;

/**
 * 服务器应答包装，code为0表示成功
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode () {
        return code;
    }

    public String getMessage () {
        return message;
    }

    public T getData () {
        return data;
    }
}
