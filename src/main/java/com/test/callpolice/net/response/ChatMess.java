/*
 * Chat message model: string constants name the message kinds and the system kinds, fields hold
 * the text, media URLs, an optional local file and an owner flag, and getMessType turns the
 * messageType string into an int code from 0 to 5. Nothing in this class checks that messageType
 * or systemType holds one of the constants when they are set.
 */
package com.test.callpolice.net.response;

/**
 * 聊天消息对象
 */
public class ChatMess {

    /**
     * Values compared against messageType by getMessType; each maps to the code listed in that
     * method's comment.
     */
    public static final String MESS_TYPE_WELCOME = "welcome";
    public static final String MESS_TYPE_EVENT = "event";
    public static final String MESS_TYPE_TEXT = "text";
    public static final String MESS_TYPE_IMAGE = "image";
    public static final String MESS_TYPE_AUDIO = "audio";
    public static final String MESS_TYPE_VIDEO = "video";

    /**
     * No code in this class compares against these; they only label the strings systemType can
     * hold.
     */
    public static final String MESS_SYSTEM_TYPE_CHAT = "chat";
    public static final String MESS_SYSTEM_TYPE_HISTORY = "history";
    public static final String MESS_SYSTEM_TYPE_STATUS = "status";
    public static final String MESS_SYSTEM_TYPE_QUEUE = "queue";
    public static final String MESS_SYSTEM_TYPE_JOIN = "join";
    public static final String MESS_SYSTEM_TYPE_CATEGORY = "category";
    public static final String MESS_SYSTEM_TYPE_LEAVE = "leave";

    private String createdAt;
    /**
     * Holds a path and duration for a file on the device, kept apart from the mediaUrls string.
     */
    private LocalFileBean localFile;
    private String mediaUrls;
    private String message;
    private String messageType;

    private String systemType;
    //1自己，0别人，用戶來分左右的
    private int owner = 1;

    public String getCreatedAt () {
        return createdAt;
    }

    public LocalFileBean getLocalFile () {
        return localFile;
    }

    public String getMediaUrls () {
        return mediaUrls;
    }

    /**
     * 0，工号欢迎语
     *      "messageType":"welcome",
     * 
     * 1，系统提示语或其他
     *      "messageType":"event",
     * 
     * 2，我的，文字
     *       "messageType":"text",
     * 
     * 3，我的，图片
     *      "messageType":"image",
     * 
     * 4，我的，声音
     *      "messageType":"audio",
     * 
     * 5，我的，视频
     *      "messageType":"video",
     * 
     */
    public int getMessType() {
        // Starts at 0, so a messageType matching none of the six constants also yields 0, the same
        // code as welcome; for example "image" yields 3 while "sticker" yields 0.
        int messType = 0;
        // Calls equals on the field itself, so a null messageType throws NullPointerException; the
        // match is case-sensitive, so "Text" falls through to 0.
        if (this.messageType.equals(MESS_TYPE_WELCOME)) {
            messType = 0;
        } else if (this.messageType.equals(MESS_TYPE_EVENT)) {
            messType = 1;
        } else if (this.messageType.equals(MESS_TYPE_TEXT)) {
            messType = 2;
        } else if (this.messageType.equals(MESS_TYPE_IMAGE)) {
            messType = 3;
        } else if (this.messageType.equals(MESS_TYPE_AUDIO)) {
            messType = 4;
        } else if (this.messageType.equals(MESS_TYPE_VIDEO)) {
            messType = 5;
        }
        return messType;
    }

    public String getMessage () {
        return message;
    }

    public String getMessageType () {
        return messageType;
    }

    public int getOwner () {
        return owner;
    }

    public String getSystemType () {
        return systemType;
    }

    public void setCreatedAt (String createdAt) {
        this.createdAt = createdAt;
    }

    public void setLocalFile (LocalFileBean localFile) {
        this.localFile = localFile;
    }

    public void setMediaUrls (String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public void setMessage (String message) {
        this.message = message;
    }

    public void setMessageType (String messageType) {
        this.messageType = messageType;
    }

    public void setOwner (int owner) {
        this.owner = owner;
    }

    public void setSystemType (String systemType) {
        this.systemType = systemType;
    }

    
}
