/*
 * List response whose messageList holds RemindBean entries; the stored list is returned directly
 * and is null until setMessageList is called.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseListBean;

import java.util.List;

public class RemindListBean extends BaseListBean {
    private List<RemindBean> messageList;

    public List<RemindBean> getMessageList () {
        return messageList;
    }

    public void setMessageList (List<RemindBean> messageList) {
        this.messageList = messageList;
    }
    
    
}
