// Stand-in for AMap's geocoding (its work happens on AMap's servers): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    String formatAddress;

    public String getFormatAddress() {
        return formatAddress;
    }
}
