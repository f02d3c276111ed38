/*
 * List response carrying wantedList as MessageBean items, so wanted entries reuse the message item
 * type rather than a type of their own.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseListBean;

import java.util.List;

public class MainWantedListBean extends BaseListBean{
    private List<MessageBean> wantedList;

    public List<MessageBean> getWantedList () {
        return wantedList;
    }

    public void setWantedList (List<MessageBean> wantedList) {
        this.wantedList = wantedList;
    }
    
    
}
