/*
 * Response describing one car: an integer car id, province and city strings, the hphm and hpzl
 * strings, a list of IllegalBean entries and a separate violation count.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

import java.util.List;

public class CarIllegalBean extends BaseBean {
    private int carId;
    private String city;
    private String hphm;
    private String hpzl;
    /**
     * Each entry is one IllegalBean; the list is null when it was never set, and the getter hands
     * back the stored reference.
     */
    private List<IllegalBean> lists;
    private String province;
    /**
     * Stored separately from lists, so nothing here keeps it equal to lists.size(); a count of 2
     * can sit beside a list of 3 entries.
     */
    private int violationCount;

    public int getCarId () {
        return carId;
    }

    public String getCity () {
        return city;
    }

    public String getHphm () {
        return hphm;
    }

    public String getHpzl () {
        return hpzl;
    }

    public List<IllegalBean> getLists () {
        return lists;
    }

    public String getProvince () {
        return province;
    }

    public int getViolationCount () {
        return violationCount;
    }

    public void setCarId (int carId) {
        this.carId = carId;
    }

    public void setCity (String city) {
        this.city = city;
    }

    public void setHphm (String hphm) {
        this.hphm = hphm;
    }

    public void setHpzl (String hpzl) {
        this.hpzl = hpzl;
    }

    public void setLists (List<IllegalBean> lists) {
        this.lists = lists;
    }

    public void setProvince (String province) {
        this.province = province;
    }

    public void setViolationCount (int violationCount) {
        this.violationCount = violationCount;
    }

    
}
