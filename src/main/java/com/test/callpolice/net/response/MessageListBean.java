/*
 * List response whose newsList holds MessageBean entries; the getter hands back the stored list
 * itself, null if unset.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseListBean;

import java.util.List;

public class MessageListBean extends BaseListBean{
    
    private List<MessageBean> newsList;

    public List<MessageBean> getNewsList () {
        return newsList;
    }

    public void setNewsList (List<MessageBean> newsList) {
        this.newsList = newsList;
    }

}
