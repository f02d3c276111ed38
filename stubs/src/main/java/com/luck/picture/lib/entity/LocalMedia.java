// Stand-in for PictureSelector 2.x (no registry serves it): one picked file, by path and MIME type.
package com.luck.picture.lib.entity;

/**
 * Nothing is cropped or compressed here, so only the original path is ever set.
 */
public class LocalMedia {

    private String path;
    private String mimeType;
    private long duration;

    public LocalMedia() {
    }

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCut() {
        return false;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public String getCompressPath() {
        return null;
    }
}
