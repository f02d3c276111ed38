/*
 * Holds one carId as a string, unlike PAddCar's int carId.
 */
package com.test.callpolice.net.request;

public class PQueryCarIllegal {
    private String carId;

    public void setCarId (String carId) {
        this.carId = carId;
    }
}
