/*
 * Holds the three login request values as plain strings set and read through accessors, with no
 * validation or transformation done here.
 */
package com.test.callpolice.net.request;

public class PLogin {
    private String password;
    private String phoneCode;
    private String username;

    public String getPassword () {
        return password;
    }

    public String getPhoneCode () {
        return phoneCode;
    }

    public String getUsername () {
        return username;
    }

    public void setPassword (String password) {
        this.password = password;
    }

    public void setPhoneCode (String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setUsername (String username) {
        this.username = username;
    }
    
    
}
