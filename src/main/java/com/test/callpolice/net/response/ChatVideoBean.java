/*
 * Video payload: mediaId, mediaUrl and duration, all strings, so duration needs parsing before any
 * arithmetic.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class ChatVideoBean extends BaseBean {
    private String mediaId;
    private String mediaUrl;
    private String duration;

    public String getMediaId () {
        return mediaId;
    }

    public String getMediaUrl () {
        return mediaUrl;
    }

    public String getDuration () {
        return duration;
    }
}
