// Stand-in for AMap's location SDK, whose work happens on AMap's servers: hands on to the platform's LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Answers on the main thread: the freshest last known GPS or network fix at once, otherwise the
 * next update; error 13 when nothing comes within 30 s (at once when both providers are off).
 */
public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long INTERVAL = 2000;
    private static final long TIMEOUT = 30000;

    private final LocationManager manager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (option.onceLocation) {
                manager.removeUpdates(updates);
            }
            fail(13, "定位失败，当前没有可用的位置信息");
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        try {
            Location last = null;
            for (String provider : PROVIDERS) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                final Location found = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(found);
                    }
                });
                if (option.onceLocation) {
                    return;
                }
            }
            boolean enabled = false;
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, INTERVAL, 0, updates, Looper.getMainLooper());
                    enabled = true;
                }
            }
            if (last == null) {
                handler.postDelayed(timeout, enabled ? TIMEOUT : 0);
            }
        } catch (SecurityException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fail(12, "缺少定位权限");
                }
            });
        }
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        handler.removeCallbacks(timeout);
        if (option.onceLocation) {
            manager.removeUpdates(updates);
        }
        // The platform fix is passed on in its own WGS-84 coordinates, whereas AMap's client
        // reports GCJ-02 coordinates for places in mainland China, so positions there can differ
        // from AMap's by up to several hundred metres.
        AMapLocation result = new AMapLocation(location);
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                result.address = found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // Without a geocoder the fix comes without an address, as AMap's does offline.
        }
        report(result);
    }

    private void fail(int code, String info) {
        AMapLocation failure = new AMapLocation("lbs");
        failure.errorCode = code;
        failure.errorInfo = info;
        report(failure);
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
