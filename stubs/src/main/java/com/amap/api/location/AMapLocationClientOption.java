// Stand-in for AMap's location SDK (its work happens on AMap's servers): the options AMapLocationClient reads.
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * High accuracy asks both the GPS and the network providers, which is what the client does.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }
}
