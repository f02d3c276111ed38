/*
 * Response carrying one about-us text string on top of the fields inherited from BaseBean.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class AboutUsBean extends BaseBean{
    
   String aboutus;

    public String getAboutus () {
        return aboutus;
    }

    public void setAboutus (String aboutus) {
        this.aboutus = aboutus;
    }
    
}
