/*
 * Response with a long alarm id and an int isNewAlarm flag, both 0 until set; this class does not
 * define which flag value means new.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class CheckCall extends BaseBean{

    private long alarmId;
    private int isNewAlarm;
    
    public long getAlarmId () {
        return alarmId;
    }
    public int getIsNewAlarm () {
        return isNewAlarm;
    }
    public void setAlarmId (long alarmId) {
        this.alarmId = alarmId;
    }
    public void setIsNewAlarm (int isNewAlarm) {
        this.isNewAlarm = isNewAlarm;
    }
    
    
}
