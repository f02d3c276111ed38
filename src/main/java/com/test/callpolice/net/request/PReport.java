/*
 * Holds the values of a report request: text content, case time, address, target, an anonymous
 * flag and media references, each stored as given with no checks or conversion.
 */
package com.test.callpolice.net.request;

public class PReport {
    /**
     * An int rather than a boolean; it stays 0 unless setAnonymous is called, and this class gives
     * no meaning to any particular value.
     */
    private int anonymous;
    private String caseTime;
    private String content;
    /**
     * Images, video and voices are each one String, so however many references are sent must
     * already fit in that single value; this class neither splits nor joins them.
     */
    private String images;
    private String reportAddress;
    private String reportTarget;
    private String video;
    private String voices;

    public int getAnonymous () {
        return anonymous;
    }

    public String getCaseTime () {
        return caseTime;
    }

    public String getContent () {
        return content;
    }

    public String getImages () {
        return images;
    }

    public String getReportAddress () {
        return reportAddress;
    }

    public String getReportTarget () {
        return reportTarget;
    }

    public String getVideo () {
        return video;
    }

    public String getVoices () {
        return voices;
    }

    public void setAnonymous (int anonymous) {
        this.anonymous = anonymous;
    }

    public void setCaseTime (String caseTime) {
        this.caseTime = caseTime;
    }

    public void setContent (String content) {
        this.content = content;
    }

    public void setImages (String images) {
        this.images = images;
    }

    public void setReportAddress (String reportAddress) {
        this.reportAddress = reportAddress;
    }

    public void setReportTarget (String reportTarget) {
        this.reportTarget = reportTarget;
    }

    public void setVideo (String video) {
        this.video = video;
    }

    public void setVoices (String voices) {
        this.voices = voices;
    }

    

    
   
}
