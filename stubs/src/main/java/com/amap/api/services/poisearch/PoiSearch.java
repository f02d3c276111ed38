// Stand-in for AMap's POI search, whose work happens on AMap's servers: searches the places shipped in amap/poi.json.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;

/**
 * A place matches when its name or address holds the keyword and its type code starts with one of
 * the "|"-separated types (empty keyword or types match all). With a bound, places outside the
 * radius are left out and the rest sorted by distance. Pages count from 1.
 */
public class PoiSearch {

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The file read and filtering run here on the calling thread, and only the callback is posted
     * to the main thread; AMap's searchPOIAsyn does its search off the calling thread.
     */
    public void searchPOIAsyn() {
        PoiResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            result = new PoiResult(search());
        } catch (IOException | JSONException e) {
            // Any read or parse failure gives 1900 here, whereas AMap's servers answer with a code
            // for the kind of error.
            code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
        }
        final PoiResult answer = result;
        final int rCode = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(answer, rCode);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() throws IOException, JSONException {
        JSONArray places;
        try (InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("amap/poi.json")) {
            if (in == null) {
                throw new IOException("amap/poi.json missing");
            }
            places = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        ArrayList<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (!matches(place)) {
                continue;
            }
            PoiItem item = new PoiItem(new LatLonPoint(place.getDouble("lat"), place.getDouble("lon")),
                    place.getString("name"), place.getString("address"), place.optString("phone"));
            if (bound != null) {
                float[] meters = new float[1];
                Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                        item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), meters);
                if (meters[0] > bound.radius) {
                    continue;
                }
                item.setDistance(Math.round(meters[0]));
            }
            found.add(item);
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        int from = Math.min((Math.max(query.pageNum, 1) - 1) * query.pageSize, found.size());
        return new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size())));
    }

    private boolean matches(JSONObject place) throws JSONException {
        if (!place.getString("name").contains(query.query) && !place.getString("address").contains(query.query)) {
            return false;
        }
        for (String type : query.ctgr.split("\\|")) {
            if (place.getString("type").startsWith(type)) {
                return true;
            }
        }
        return false;
    }

    public static class Query {

        private final String query;
        private final String ctgr;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * city is not read: every shipped place lies around Tangshan.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
