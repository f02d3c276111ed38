/*
 * Holds one entry of the lists carried by CarIllegalBean as nine string fields, each stored and
 * returned unchanged with no parsing.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class IllegalBean extends BaseBean{
    private String act;
    private String archiveno;
    private String area;
    private String code;
    /**
     * The date is a string, so no parsing or time-zone handling happens here.
     */
    private String date;
    /**
     * fen, handled and money are strings rather than numbers, so any arithmetic or flag test needs
     * the caller to parse them first, and a malformed value only surfaces there.
     */
    private String fen;
    private String handled;
    private String money;
    private String wzcity;

    public String getAct () {
        return act;
    }

    public String getArchiveno () {
        return archiveno;
    }

    public String getArea () {
        return area;
    }

    public String getCode () {
        return code;
    }

    public String getDate () {
        return date;
    }

    public String getFen () {
        return fen;
    }

    public String getHandled () {
        return handled;
    }

    public String getMoney () {
        return money;
    }

    public String getWzcity () {
        return wzcity;
    }

    public void setAct (String act) {
        this.act = act;
    }

    public void setArchiveno (String archiveno) {
        this.archiveno = archiveno;
    }

    public void setArea (String area) {
        this.area = area;
    }

    public void setCode (String code) {
        this.code = code;
    }

    public void setDate (String date) {
        this.date = date;
    }

    public void setFen (String fen) {
        this.fen = fen;
    }

    public void setHandled (String handled) {
        this.handled = handled;
    }

    public void setMoney (String money) {
        this.money = money;
    }

    public void setWzcity (String wzcity) {
        this.wzcity = wzcity;
    }
    
    
}
