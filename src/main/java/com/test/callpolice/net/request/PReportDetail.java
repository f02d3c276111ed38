/*
 * Holds one reportId, kept as a string like PCallDetail's alarmId.
 */
package com.test.callpolice.net.request;

public class PReportDetail {
    private String reportId;

    public void setReportId (String reportId) {
        this.reportId = reportId;
    }
}
