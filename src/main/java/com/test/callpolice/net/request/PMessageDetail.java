/*
 * Holds one int id; if it is never set, it is written as 0.
 */
package com.test.callpolice.net.request;

public class PMessageDetail {
    private int id;

    public void setId (int id) {
        this.id = id;
    }
}
