/*
 * One news list item as Gson decodes it: an int id, plus title, date, summary and image strings,
 * each null when its key is absent.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class MessageBean extends BaseBean {
    private int id;
    private String title;
    private String date;
    private String summary;
    private String image;

    public int getId () {
        return id;
    }

    public String getTitle () {
        return title;
    }

    public String getDate () {
        return date;
    }

    public String getSummary () {
        return summary;
    }

    public String getImage () {
        return image;
    }
}
