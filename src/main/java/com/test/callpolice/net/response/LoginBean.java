/*
 * Login response holding the user's profile strings, three alarm counts, an int id and a token
 * string, all set and read through plain accessors with no checks.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class LoginBean extends BaseBean {
    private String address;
    /**
     * alarmNumber, realAlarmNumber and falseAlarmNumber are separate ints, so nothing here checks
     * that the real and false counts add up to the total; values 5, 3 and 1 can all be stored
     * together.
     */
    private int alarmNumber;
    private String avatar;
    /**
     * avatar and avatarFid are two independent strings; setting one never changes the other.
     */
    private String avatarFid;
    private String email;
    private int falseAlarmNumber;
    /**
     * An int that reads 0 until setId is called, which cannot be told apart from a real id of 0.
     */
    private int id;
    private String idCard;
    private int realAlarmNumber;
    private String realname;
    private String sex;
    /**
     * Stored as a plain string with no expiry, refresh or masking logic in this class.
     */
    private String token;
    private String username;
    
    public String getAddress () {
        return address;
    }
    public int getAlarmNumber () {
        return alarmNumber;
    }
    public String getAvatar () {
        return avatar;
    }
    public String getAvatarFid () {
        return avatarFid;
    }
    public String getEmail () {
        return email;
    }
    public int getFalseAlarmNumber () {
        return falseAlarmNumber;
    }
    public int getId () {
        return id;
    }
    public String getIdCard () {
        return idCard;
    }
    public int getRealAlarmNumber () {
        return realAlarmNumber;
    }
    public String getRealname () {
        return realname;
    }
    public String getSex () {
        return sex;
    }
    public String getToken () {
        return token;
    }
    public String getUsername () {
        return username;
    }
    public void setAddress (String address) {
        this.address = address;
    }
    public void setAlarmNumber (int alarmNumber) {
        this.alarmNumber = alarmNumber;
    }
    public void setAvatar (String avatar) {
        this.avatar = avatar;
    }
    public void setAvatarFid (String avatarFid) {
        this.avatarFid = avatarFid;
    }
    public void setEmail (String email) {
        this.email = email;
    }
    public void setFalseAlarmNumber (int falseAlarmNumber) {
        this.falseAlarmNumber = falseAlarmNumber;
    }
    public void setId (int id) {
        this.id = id;
    }
    public void setIdCard (String idCard) {
        this.idCard = idCard;
    }
    public void setRealAlarmNumber (int realAlarmNumber) {
        this.realAlarmNumber = realAlarmNumber;
    }
    public void setRealname (String realname) {
        this.realname = realname;
    }
    public void setSex (String sex) {
        this.sex = sex;
    }
    public void setToken (String token) {
        this.token = token;
    }
    public void setUsername (String username) {
        this.username = username;
    }

    

}
