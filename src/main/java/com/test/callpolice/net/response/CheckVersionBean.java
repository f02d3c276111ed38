/*
 * Version-check response: a title and content text, a download URL, the newest version string, and
 * two int flags, ifNewVersion and isForce, each stored as received.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class CheckVersionBean extends BaseBean{
    private String content;
    private String downloadUrl;
    /**
     * Both flags are ints that default to 0 and are never checked here, so this class assigns no
     * meaning to any of their values.
     */
    private int ifNewVersion;
    private int isForce;
    /**
     * Kept as a string, so no version comparison or parsing happens in this class.
     */
    private String newestVersion;
    private String title;

    public String getContent () {
        return content;
    }

    public String getDownloadUrl () {
        return downloadUrl;
    }

    public int getIfNewVersion () {
        return ifNewVersion;
    }

    public int getIsForce () {
        return isForce;
    }

    public String getNewestVersion () {
        return newestVersion;
    }

    public String getTitle () {
        return title;
    }

    public void setContent (String content) {
        this.content = content;
    }

    public void setDownloadUrl (String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIfNewVersion (int ifNewVersion) {
        this.ifNewVersion = ifNewVersion;
    }

    public void setIsForce (int isForce) {
        this.isForce = isForce;
    }

    public void setNewestVersion (String newestVersion) {
        this.newestVersion = newestVersion;
    }

    public void setTitle (String title) {
        this.title = title;
    }
    
    
}
