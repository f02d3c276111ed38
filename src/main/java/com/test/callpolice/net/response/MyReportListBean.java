/*
 * List response whose reportList holds ReprotListBean entries; the getter returns the stored list,
 * or null when none was set.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseListBean;

import java.util.List;

public class MyReportListBean extends BaseListBean{
    
    private List<ReprotListBean> reportList;

    public List<ReprotListBean> getReportList () {
        return reportList;
    }

    public void setReportList (List<ReprotListBean> reportList) {
        this.reportList = reportList;
    }
    
    

}
