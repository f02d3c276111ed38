/*
 * Reply data of getNewsDetail: title, date and content strings, each null when the JSON lacks it.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class MessageDetailBean extends BaseBean {
    private String title;
    private String date;
    private String content;

    public String getTitle () {
        return title;
    }

    public String getDate () {
        return date;
    }

    public String getContent () {
        return content;
    }
}
