/*
 * One reminder as decoded: an int pageType and a long pageId, plus title, content and createdAt
 * strings.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class RemindBean extends BaseBean {
    private int pageType;
    /**
     * pageId is a long, wider than the int ids of MessageBean and BusinessBean.
     */
    private long pageId;
    private String title;
    private String content;
    private String createdAt;

    public int getPageType () {
        return pageType;
    }

    public long getPageId () {
        return pageId;
    }

    public String getTitle () {
        return title;
    }

    public String getContent () {
        return content;
    }

    public String getCreatedAt () {
        return createdAt;
    }
}
