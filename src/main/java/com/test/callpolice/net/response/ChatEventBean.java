/*
 * A selectable category with an int categoryId and a name; ChatEventAdapter shows categoryName in
 * each row.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class ChatEventBean extends BaseBean {
    private int categoryId;
    private String categoryName;

    public int getCategoryId () {
        return categoryId;
    }

    public String getCategoryName () {
        return categoryName;
    }
}
