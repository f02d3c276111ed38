/*
 * A car as decoded by Gson; it also has setters, so code can build one field by field.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class CarBean extends BaseBean {
    private int id;
    private String carType;
    private String carNumber;
    private String engineNumber;
    private String vin;
    /**
     * city has a setter but no getter, so a value written here appears in the toString JSON but
     * cannot be read back through the class.
     */
    private String city;

    public int getId () {
        return id;
    }

    public String getCarType () {
        return carType;
    }

    public String getCarNumber () {
        return carNumber;
    }

    public String getEngineNumber () {
        return engineNumber;
    }

    public String getVin () {
        return vin;
    }

    public void setId (int id) {
        this.id = id;
    }

    public void setCarType (String carType) {
        this.carType = carType;
    }

    public void setCarNumber (String carNumber) {
        this.carNumber = carNumber;
    }

    public void setEngineNumber (String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setVin (String vin) {
        this.vin = vin;
    }

    public void setCity (String city) {
        this.city = city;
    }
}
