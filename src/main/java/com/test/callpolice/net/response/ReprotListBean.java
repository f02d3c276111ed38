/*
 * One report row as Gson decodes it: a long id, reportNo, reportTarget, categoryName, createdAt,
 * and an int status whose display text is statusDesc. It has the same shape as CallListBean, plus
 * reportTarget and with reportNo in place of alarmNo.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class ReprotListBean extends BaseBean {
    private long id;
    private String reportNo;
    private String reportTarget;
    private String categoryName;
    private int status;
    private String statusDesc;
    private String createdAt;

    public long getId () {
        return id;
    }

    public String getReportNo () {
        return reportNo;
    }

    public String getReportTarget () {
        return reportTarget;
    }

    public String getCategoryName () {
        return categoryName;
    }

    public int getStatus () {
        return status;
    }

    public String getStatusDesc () {
        return statusDesc;
    }

    public String getCreatedAt () {
        return createdAt;
    }
}
