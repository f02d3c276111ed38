/*
 * Requests a single high-accuracy fix from the AMap location client on create if location
 * permission is held, and otherwise shows a toast. A successful fix stores the address here, puts
 * the address and coordinates in PoliceApplication's static fields, then passes both to the
 * subclass through onLocationResolved. Errors are only logged.
 */
package com.test.callpolice.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseLocationActivity extends BaseActivity implements AMapLocationListener {

    public AMapLocationClient locationClient;

    public AMapLocationClientOption locationOption = null;

    /**
     * Last resolved address, empty until the first successful fix.
     */
    protected String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (checkLocationPermission()) {
            startLocation();

        } else {
            ToastUtils.showShortToast(this, R.string.toast_please_get_location_permission);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if startLocation ran, so it is null when permission was never
        // granted.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Runs before the null and error checks, so the progress indicator clears whatever the
        // outcome.
        hideProgress();
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                address = aMapLocation.getAddress();
                PoliceApplication.locationAddress = address;
                PoliceApplication.currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                onLocationResolved(address, new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.logDebug("---------------------------------------");
        // Acts only when needsRuntimePermission is true. Request code 100 starts locating if the
        // first result is granted, and any other code goes to the base class.
        if (needsRuntimePermission()) {
            switch (requestCode) {
                case 100:
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission was granted
                        startLocation();

                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
            }
        }
    }

    /**
     * Builds a new client on each call with this activity as listener and asks for one fix, taking
     * the latest position. Progress stays shown until onLocationChanged hides it.
     */
    protected void startLocation() {
        locationClient = new AMapLocationClient(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        locationOption.setOnceLocation(true);
        ///设置单次精确定位
        locationOption.setOnceLocationLatest(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.stopLocation();
        showProgress();
        locationClient.startLocation();
    }

    /**
     * Reruns the existing client without rebuilding it, and does nothing if startLocation never
     * ran.
     */
    protected void restartLocation() {
        if (locationClient != null) {
            showProgress();
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    /**
     * Called only after a fix with error code 0, with the address and its latitude and longitude.
     */
    protected abstract void onLocationResolved(String address, LatLng latLng);
}
