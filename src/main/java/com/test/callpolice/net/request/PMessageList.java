/*
 * Adds an integer news-category id to the list-request fields inherited from BasePList; the id
 * reads 0 until set.
 */
package com.test.callpolice.net.request;

public class PMessageList extends BasePList {
    private int newsCategoryId;

    public int getNewsCategoryId () {
        return newsCategoryId;
    }

    public void setNewsCategoryId (int newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }
    
    
}
