/*
 * Carries two string arrays from an upload response, media ids and media URLs, alongside the
 * BaseBean fields; the getters and setters pass the array references through unchanged.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class UploadFileBean extends BaseBean {

    private String[] mediaIds;
    private String[] mediaUrls;

    public String[] getMediaIds() {
        return mediaIds;
    }

    public String[] getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaIds(String[] mediaIds) {
        this.mediaIds = mediaIds;
    }

    public void setMediaUrls(String[] mediaUrls) {
        this.mediaUrls = mediaUrls;
    }
}
