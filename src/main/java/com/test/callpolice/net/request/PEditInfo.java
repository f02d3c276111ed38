/*
 * Avatar and email fields; a field left unset stays null, which default Gson omits.
 */
package com.test.callpolice.net.request;

public class PEditInfo {
    private String avatar;
    private String email;

    public void setAvatar (String avatar) {
        this.avatar = avatar;
    }

    public void setEmail (String email) {
        this.email = email;
    }
}
