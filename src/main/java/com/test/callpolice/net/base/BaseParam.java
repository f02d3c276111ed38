/*
 * Wraps a request's data with the token, version name and device id read from PoliceApplication at
 * construction, so a param built before login carries the old token.
 */
package com.test.callpolice.net.base;

import com.test.callpolice.base.PoliceApplication;

/**
 * 请求参数包装：公共字段加业务数据
 */
public class BaseParam<T> {
    private String token;
    private String version;
    private String deviceId;
    private T data;

    public BaseParam () {
        token = PoliceApplication.token;
        version = PoliceApplication.versionName;
        deviceId = PoliceApplication.deviceId;
    }

    public BaseParam (T data) {
        this();
        this.data = data;
    }
}
