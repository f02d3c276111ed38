/*
 * List response whose noticeList holds MessageBean items, the same item type used by the news and
 * wanted list responses.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseListBean;

import java.util.List;

public class ServiceNoticeListBean extends BaseListBean{
    private List<MessageBean> noticeList;
    

    public List<MessageBean> getNoticeList () {
        return noticeList;
    }

    public void setNoticeList (List<MessageBean> noticeList) {
        this.noticeList = noticeList;
    }
    
    
}
