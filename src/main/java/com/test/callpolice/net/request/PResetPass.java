/*
 * Old and new password strings; an unset field stays null and default Gson leaves it out.
 */
package com.test.callpolice.net.request;

public class PResetPass {
    private String oldPassword;
    private String password;

    public void setOldPassword (String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword (String password) {
        this.password = password;
    }
}
