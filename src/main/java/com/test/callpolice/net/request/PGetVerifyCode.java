/*
 * Username and type strings; an unset field stays null, which default Gson omits.
 */
package com.test.callpolice.net.request;

public class PGetVerifyCode {
    private String username;
    private String type;

    public void setUsername (String username) {
        this.username = username;
    }

    public void setType (String type) {
        this.type = type;
    }
}
