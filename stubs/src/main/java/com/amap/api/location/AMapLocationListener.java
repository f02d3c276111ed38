// Stand-in for AMap's location SDK (its work happens on AMap's servers): the callback AMapLocationClient answers.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
