/*
 * Chat message variant whose body is a Gson JsonObject instead of a String; it keeps the same type
 * constants and the same messageType-to-code mapping in getMessType as ChatMess, but has no
 * createdAt field and no leave system type. Owner defaults to IS_OWNER, and the local file and
 * media URLs are held as in ChatMess.
 */
package com.test.callpolice.net.response;

import com.google.gson.JsonObject;

/**
 * 聊天消息对象
 */
public class ChatMessOnlyShow {

    public static final String MESS_TYPE_WELCOME = "welcome";
    public static final String MESS_TYPE_EVENT = "event";
    public static final String MESS_TYPE_TEXT = "text";
    public static final String MESS_TYPE_IMAGE = "image";
    public static final String MESS_TYPE_AUDIO = "audio";
    public static final String MESS_TYPE_VIDEO = "video";

    public static final String MESS_SYSTEM_TYPE_CHAT = "chat";
    public static final String MESS_SYSTEM_TYPE_HISTORY = "history";
    public static final String MESS_SYSTEM_TYPE_STATUS = "status";
    public static final String MESS_SYSTEM_TYPE_QUEUE = "queue";
    public static final String MESS_SYSTEM_TYPE_JOIN = "join";
    public static final String MESS_SYSTEM_TYPE_CATEGORY = "category";

    // 自己
    public static final int IS_OWNER = 1;

    /**
     * A structured JSON object, so callers read its members rather than a plain text string; it is
     * null until setMessage is called.
     */
    private JsonObject message;
    private String messageType;
    private String systemType;
    // 1自己，0别人，用戶來分左右的
    private int owner = IS_OWNER;

    private LocalFileBean localFile;
    private String mediaUrls;

    public LocalFileBean getLocalFile () {
        return localFile;
    }

    public String getMediaUrls () {
        return mediaUrls;
    }

    /**
     * 0，工号欢迎语 "messageType":"welcome",
     * 
     * 1，系统提示语或其他 "messageType":"event",
     * 
     * 2，我的，文字 "messageType":"text",
     * 
     * 3，我的，图片 "messageType":"image",
     * 
     * 4，我的，声音 "messageType":"audio",
     * 
     * 5，我的，视频 "messageType":"video",
     * 
     */
    public int getMessType () {
        // Same fallback as ChatMess: an unmatched type such as "location" returns 0, the welcome
        // code, while "audio" returns 4.
        int messType = 0;
        // A null messageType throws NullPointerException here, so the type has to be set before
        // its code is asked for; matching is case-sensitive.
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

    public JsonObject getMessage () {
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

    public void setLocalFile (LocalFileBean localFile) {
        this.localFile = localFile;
    }

    public void setMediaUrls (String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public void setMessage (JsonObject message) {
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
