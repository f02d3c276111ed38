/*
 * Describes a file on the device by its path plus a long duration, with constructors for no
 * values, a path only, or both.
 */
package com.test.callpolice.net.response;

public class LocalFileBean {

    private String filePath;
    /**
     * Stays 0 when the path-only or no-argument constructor is used and setDuration is never
     * called.
     */
    private long duration;
    
    public LocalFileBean() {}
    
    public LocalFileBean(String filePath) {
        this.filePath = filePath;
    }
    
    public LocalFileBean(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public long getDuration () {
        return duration;
    }

    public String getFilePath () {
        return filePath;
    }

    public void setDuration (long duration) {
        this.duration = duration;
    }

    public void setFilePath (String filePath) {
        this.filePath = filePath;
    }
}
