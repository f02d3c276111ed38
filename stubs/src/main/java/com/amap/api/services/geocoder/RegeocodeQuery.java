// Stand-in for AMap's geocoding (its work happens on AMap's servers): the point to name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    /**
     * The platform geocoder takes no radius or coordinate system, so those are not kept.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
