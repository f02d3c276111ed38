/*
 * Adds a totalCount field, decoded by Gson, to paged list beans.
 */
package com.test.callpolice.net.base;

/**
 * 分页列表基类
 */
public class BaseListBean extends BaseBean {
    private int totalCount;

    public int getTotalCount () {
        return totalCount;
    }
}
