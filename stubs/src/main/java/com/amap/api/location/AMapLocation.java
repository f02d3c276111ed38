// Stand-in for AMap's location SDK (its work happens on AMap's servers): a platform fix with its geocoded address.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "success";
    String address = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location location) {
        super(location);
    }

    /**
     * 0 when located; 12 without location permission; 13 when no location is known.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * AMap's source codes: 1 for GPS, 5 for the network.
     */
    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }

    public String getAddress() {
        return address;
    }
}
