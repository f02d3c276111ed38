/*
 * Holds a page number and page size; it has setters only, because the fields are only written out.
 */
package com.test.callpolice.net.request;

public class BasePList {
    private int page;
    private int size;

    public void setPage (int page) {
        this.page = page;
    }

    public void setSize (int size) {
        this.size = size;
    }
}
