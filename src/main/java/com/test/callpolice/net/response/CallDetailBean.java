/*
 * Reply data of getAlarmDetail: the alarm's number, creation time, status text, accepting organ,
 * category, location and description, plus the user and a message list. Every field is read-only,
 * and any key missing from the JSON leaves its field null.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

import java.util.List;

public class CallDetailBean extends BaseBean {
    private String alarmNo;
    private String createdAt;
    private String statusDesc;
    private String acceptOrgan;
    private String categoryName;
    private String alarmLocation;
    private String description;
    /**
     * This nested object decodes into UserBean; it is null when the reply has no user key.
     */
    private UserBean user;
    /**
     * A list of ChatMess items; it is null, not empty, when the key is absent.
     */
    private List<ChatMess> alarmMessageList;

    public String getAlarmNo () {
        return alarmNo;
    }

    public String getCreatedAt () {
        return createdAt;
    }

    public String getStatusDesc () {
        return statusDesc;
    }

    public String getAcceptOrgan () {
        return acceptOrgan;
    }

    public String getCategoryName () {
        return categoryName;
    }

    public String getAlarmLocation () {
        return alarmLocation;
    }

    public String getDescription () {
        return description;
    }

    public UserBean getUser () {
        return user;
    }

    public List<ChatMess> getAlarmMessageList () {
        return alarmMessageList;
    }

    /**
     * It is static nested so Gson can create it without an outer instance.
     */
    public static class UserBean {
        private String realname;
        private String mobile;
        private String idCard;

        public String getRealname () {
            return realname;
        }

        public String getMobile () {
            return mobile;
        }

        public String getIdCard () {
            return idCard;
        }
    }
}
