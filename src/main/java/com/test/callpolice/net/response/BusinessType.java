/*
 * A category with an int id and a name; unlike the other beans it has a constructor, so code can
 * build one without Gson.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class BusinessType extends BaseBean {
    private int id;
    private String name;

    public BusinessType (int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId () {
        return id;
    }

    public String getName () {
        return name;
    }
}
