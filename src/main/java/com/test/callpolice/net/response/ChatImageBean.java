/*
 * Image payload with a full-size URL and a thumbnail URL.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class ChatImageBean extends BaseBean {
    private String mediaUrl;
    private String thumbnailUrl;
    /**
     * This is an int flag, not a boolean; isVertical returns the raw number, which is 0 when the
     * key is absent.
     */
    private int isVertical;

    public String getMediaUrl () {
        return mediaUrl;
    }

    public String getThumbnailUrl () {
        return thumbnailUrl;
    }

    public int isVertical () {
        return isVertical;
    }
}
