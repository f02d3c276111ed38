/*
 * List response holding alarmList, a list of CallListBean entries, returned by reference and null
 * until setAlarmList is called.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseListBean;

import java.util.List;

public class MyCallListBean extends BaseListBean{

    private List<CallListBean> alarmList;

    public List<CallListBean> getAlarmList () {
        return alarmList;
    }

    public void setAlarmList (List<CallListBean> alarmList) {
        this.alarmList = alarmList;
    }
    
    
}
