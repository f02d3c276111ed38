/*
 * Audio payload: a media URL and a duration, both kept as strings rather than numbers.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class ChatAudioBean extends BaseBean {
    private String mediaUrl;
    private String duration;

    public String getMediaUrl () {
        return mediaUrl;
    }

    public String getDuration () {
        return duration;
    }
}
