/*
 * Decoded from getHelpDetail's reply data: an int id plus title, date and content strings,
 * read-only because the class has only getters.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class BusinessBean extends BaseBean {
    private int id;
    private String title;
    private String date;
    private String content;

    public int getId () {
        return id;
    }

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
