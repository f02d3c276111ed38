/*
 * Five string fields, so idCard and phoneCode keep any leading zeros; Gson writes each under its
 * field name and omits unset nulls by default.
 */
package com.test.callpolice.net.request;

public class PRegister {
    private String username;
    private String password;
    private String realname;
    private String idCard;
    private String phoneCode;

    public void setUsername (String username) {
        this.username = username;
    }

    public void setPassword (String password) {
        this.password = password;
    }

    public void setRealname (String realname) {
        this.realname = realname;
    }

    public void setIdCard (String idCard) {
        this.idCard = idCard;
    }

    public void setPhoneCode (String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
