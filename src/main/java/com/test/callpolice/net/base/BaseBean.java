/*
 * toString renders the bean's fields as JSON through a new Gson.
 */
package com.test.callpolice.net.base;

import com.google.gson.Gson;

/**
 * 实体基类，toString()输出JSON，可用Gson读回
 */
public class BaseBean {

    @Override
    public String toString () {
        return new Gson().toJson(this);
    }
}
