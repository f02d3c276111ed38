/*
 * Response holding a single long alarm id, 0 until set, alongside the fields inherited from
 * BaseBean.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class CallAdd extends BaseBean {
    private long alarmId;

    public long getAlarmId () {
        return alarmId;
    }

    public void setAlarmId (long alarmId) {
        this.alarmId = alarmId;
    }
    
    
}
