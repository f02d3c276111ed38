/*
 * Response carrying the registration protocol text as one string; the field is package-private, so
 * same-package code can read it directly.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class RegistAgreementBean extends BaseBean{
    String registerProtocol;

    public String getRegisterProtocol () {
        return registerProtocol;
    }

    public void setRegisterProtocol (String registerProtocol) {
        this.registerProtocol = registerProtocol;
    }
    
    
}
