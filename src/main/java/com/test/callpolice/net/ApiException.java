/*
 * Carries the nonzero code of a server reply along with its message, so subscribers can test for
 * 401 and 402 by name.
 */
package com.test.callpolice.net;

/**
 * 服务器返回的非0应答码
 */
public class ApiException extends Exception {
    private int code;

    public ApiException (int code, String message) {
        super(message);
        this.code = code;
    }

    public boolean isUserInvalid () {
        return code == 401;
    }

    public boolean isDataFormatInvalid () {
        return code == 402;
    }
}
