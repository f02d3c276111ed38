// Stand-in for AMap's search SDK (its work happens on AMap's servers): one place found by PoiSearch.
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private final String tel;
    private int distance = -1;

    /**
     * snippet is the address; distance stays -1 when the search has no centre.
     */
    public PoiItem(LatLonPoint point, String title, String snippet, String tel) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.tel = tel;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTel() {
        return tel;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
