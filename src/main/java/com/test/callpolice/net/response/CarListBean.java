/*
 * Response holding a list of CarBean entries; getCarList returns the stored list itself, or null
 * if none was set.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

import java.util.List;

public class CarListBean extends BaseBean {

    private List<CarBean> carList;

    public List<CarBean> getCarList () {
        return carList;
    }

    public void setCarList (List<CarBean> carList) {
        this.carList = carList;
    }

}
