/*
 * Car fields for a request body; Gson writes each field under its own name, so renaming a field
 * changes the JSON key.
 */
package com.test.callpolice.net.request;

public class PAddCar {
    private int carId;
    private String carType;
    private String carNumber;
    private long carViolationCityId;
    private String engineNumber;
    private String vin;

    /**
     * carId is a primitive int, so if it is never set it is sent as 0, not null.
     */
    public void setCarId (int carId) {
        this.carId = carId;
    }

    public void setCarType (String carType) {
        this.carType = carType;
    }

    public void setCarNumber (String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarViolationCityId (long carViolationCityId) {
        this.carViolationCityId = carViolationCityId;
    }

    public void setEngineNumber (String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setVin (String vin) {
        this.vin = vin;
    }
}
