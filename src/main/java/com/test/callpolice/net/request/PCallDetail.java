/*
 * Carries one alarmId, kept as a string rather than a number.
 */
package com.test.callpolice.net.request;

public class PCallDetail {
    private String alarmId;

    public void setAlarmId (String alarmId) {
        this.alarmId = alarmId;
    }
}
