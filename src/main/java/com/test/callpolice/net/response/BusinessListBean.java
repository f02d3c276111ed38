/*
 * List response whose helpList holds BusinessBean items; the getter returns the stored list
 * itself, not a copy, and null until set.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseListBean;

import java.util.List;

public class BusinessListBean extends BaseListBean{
    private List<BusinessBean> helpList;

    public List<BusinessBean> getHelpList () {
        return helpList;
    }

    public void setHelpList (List<BusinessBean> helpList) {
        this.helpList = helpList;
    }
    
    
}
