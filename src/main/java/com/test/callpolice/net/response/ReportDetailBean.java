/*
 * Response with the full detail of one report: its text, timestamps, address, target and number,
 * its status as both an int and a description, the reporting user in the nested UserBean, and
 * evidence media as lists of image and voice beans plus one video bean. Every value is stored and
 * returned as given, with no derivation between fields.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

import java.util.List;

public class ReportDetailBean extends BaseBean{
    
    /**
     * An int flag, 0 until set; this class does not say which value means anonymous.
     */
    private int anonymous;
    private String content;
    /**
     * createdAt and dealTime are kept as strings exactly as received; no date parsing or ordering
     * check happens in this class.
     */
    private String createdAt;
    //Process date
    private String dealTime;
    private int id;
    //Certificate photo
    private List<ChatImageBean> imageUrls;
    private String reportAddress;
    private String reportNo;
    private String reportTarget;
    /**
     * status and statusDesc are separate fields with no link enforced here, so the numeric code
     * and its text can disagree if only one is set.
     */
    private int status;
    //report state
    private String statusDesc;
    private UserBean user;
    //Certificate video
    private ChatVideoBean videoUrl;
    //Certificate voice
    private List<ChatAudioBean> voiceUrls;
    public int getAnonymous () {
        return anonymous;
    }
    public String getContent () {
        return content;
    }
    public String getCreatedAt () {
        return createdAt;
    }
    public String getDealTime () {
        return dealTime;
    }
    public int getId () {
        return id;
    }
    public List<ChatImageBean> getImageUrls () {
        return imageUrls;
    }
    public String getReportAddress () {
        return reportAddress;
    }
    public String getReportNo () {
        return reportNo;
    }
    public String getReportTarget () {
        return reportTarget;
    }
    public int getStatus () {
        return status;
    }
    public String getStatusDesc () {
        return statusDesc;
    }
    public UserBean getUser () {
        return user;
    }
    public ChatVideoBean getVideoUrl () {
        return videoUrl;
    }
    public List<ChatAudioBean> getVoiceUrls () {
        return voiceUrls;
    }
    public void setAnonymous (int anonymous) {
        this.anonymous = anonymous;
    }
    public void setContent (String content) {
        this.content = content;
    }
    public void setCreatedAt (String createdAt) {
        this.createdAt = createdAt;
    }
    public void setDealTime (String dealTime) {
        this.dealTime = dealTime;
    }
    public void setId (int id) {
        this.id = id;
    }
    public void setImageUrls (List<ChatImageBean> imageUrls) {
        this.imageUrls = imageUrls;
    }
    public void setReportAddress (String reportAddress) {
        this.reportAddress = reportAddress;
    }
    public void setReportNo (String reportNo) {
        this.reportNo = reportNo;
    }
    public void setReportTarget (String reportTarget) {
        this.reportTarget = reportTarget;
    }
    public void setStatus (int status) {
        this.status = status;
    }
    public void setStatusDesc (String statusDesc) {
        this.statusDesc = statusDesc;
    }
    public void setUser (UserBean user) {
        this.user = user;
    }
    public void setVideoUrl (ChatVideoBean videoUrl) {
        this.videoUrl = videoUrl;
    }
    public void setVoiceUrls (List<ChatAudioBean> voiceUrls) {
        this.voiceUrls = voiceUrls;
    }
    
    /**
     * Static nested, so it can be created without a ReportDetailBean instance; holds the
     * reporter's id card, mobile number and real name as plain strings.
     */
    public static class UserBean {
        private String idCard;
        private String mobile;
        private String realname;

        public String getIdCard () {
            return idCard;
        }

        public String getMobile () {
            return mobile;
        }

        public String getRealname () {
            return realname;
        }

        public void setIdCard (String idCard) {
            this.idCard = idCard;
        }

        public void setMobile (String mobile) {
            this.mobile = mobile;
        }

        public void setRealname (String realname) {
            this.realname = realname;
        }

    }
}
