/*
 * Response carrying the list of BusinessType help categories; unlike the other list responses here
 * it extends BaseBean rather than BaseListBean, and its getter returns null until the list is set.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

import java.util.List;

public class BusinessTypeListBean extends BaseBean {
    private List<BusinessType> helpCategoryList;

    public List<BusinessType> getHelpCategoryList () {
        return helpCategoryList;
    }

    public void setHelpCategoryList (List<BusinessType> helpCategoryList) {
        this.helpCategoryList = helpCategoryList;
    }
    
    
}
