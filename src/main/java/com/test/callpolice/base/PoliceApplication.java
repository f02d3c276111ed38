package com.test.callpolice.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.util.Prefs;

/**
 * The app's state: the login token (kept in the "share_data" preferences under SP_TOKEN_KEY, the
 * user under SP_USER_KEY), the device id, the version name and the last located place.
 */
public class PoliceApplication extends Application {
    public static String token;
    // 定位到的地址
    public static String locationAddress;
    public static String deviceId;
    public static String versionName;
    public static LatLng currentLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        token = (String) Prefs.getValue(this, "SP_TOKEN_KEY", "");
        // 还没有定位到地址
        locationAddress = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty((String) Prefs.getValue(context, "SP_TOKEN_KEY", ""));
    }

    public static LoginBean getSavedUser(Context context) {
        return new Gson().fromJson((String) Prefs.getValue(context, "SP_USER_KEY", ""), LoginBean.class);
    }

    public static void clearToken(Context context) {
        token = null;
        Prefs.putValue(context, "SP_TOKEN_KEY", "");
    }
}
