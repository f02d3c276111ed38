/*
 * Plain holder for three request values: an address, an alarm location and an integer alarm type,
 * each filled through a setter and read back unchanged.
 */
package com.test.callpolice.net.request;

public class PCallAdd {
    private String address;
    private String alarmLocation;
    /**
     * A primitive int, so it reads 0 until setAlarmType is called.
     */
    private int alarmType;

    public String getAddress () {
        return address;
    }

    public String getAlarmLocation () {
        return alarmLocation;
    }

    public int getAlarmType () {
        return alarmType;
    }

    public void setAddress (String address) {
        this.address = address;
    }

    public void setAlarmLocation (String alarmLocation) {
        this.alarmLocation = alarmLocation;
    }

    public void setAlarmType (int alarmType) {
        this.alarmType = alarmType;
    }
    
    
}
