/*
 * Content and images, both strings; unset ones stay null, which default Gson leaves out.
 */
package com.test.callpolice.net.request;

public class PFeedback {
    private String content;
    private String images;

    public void setContent (String content) {
        this.content = content;
    }

    public void setImages (String images) {
        this.images = images;
    }
}
