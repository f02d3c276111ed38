/*
 * Lets the user pick a reporting location on an AMap map and submit it. onCreate passes the saved
 * state to the MapView and sets up the map once, and the MapView also receives the activity's
 * resume, pause, save and destroy calls. A map tap stores the point and starts an asynchronous
 * reverse-geocode, and its callback moves the marker and camera there and writes the address into
 * the text box. The submit button reads that box, which onLocationResolved from the base class can
 * also fill.
 */
package com.test.callpolice.ui;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

public class CallPoliceLocationActivity extends BaseLocationActivity implements AMap.OnMapClickListener, AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Not bound by annotation; it is looked up by id in onCreate.
     */
    MapView mapView;

    @BindView(R.id.call_police_location_location_et)
    EditText locationEt;

    @BindView(R.id.call_police_location_submit_btn)
    TextView callNowBtn;

    AMap aMap;
    MyLocationStyle locationStyle;
    GeocodeSearch geocodeSearch;
    private Marker marker;
    /**
     * Applied as the camera zoom on every initMap call.
     */
    private int zoomLevel = 17;
    /**
     * Last tapped point, set in onMapClick and read back when the reverse-geocode result arrives.
     */
    private LatLonPoint targetPoint;

    /**
     * Converts between the map's LatLng and the search API's LatLonPoint, because the map and the
     * geocoder each take their own type.
     */
    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLonPoint toLatLonPoint(LatLng latlng) {
        return new LatLonPoint(latlng.latitude, latlng.longitude);
    }

    @Override
    protected void onLocationResolved(String address, LatLng latLng) {
        // Overwrites whatever address is in the box, including one chosen by a map tap.
        locationEt.setText(address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 初始化Amap对象
     */
    private void initMap() {
        // The null guard makes sure the location style, geocoder and marker are created only once.
        if (aMap == null) {
            aMap = mapView.getMap();

            initLocationStyle();
            initGeocodeSearch();
        }
        CameraUpdate cu_zoom = CameraUpdateFactory.zoomTo(zoomLevel);
        aMap.moveCamera(cu_zoom);
        //设置SDK 自带定位消息监听
        aMap.setOnMyLocationChangeListener(this);

        //设置地图click事件监听
        aMap.setOnMapClickListener(this);
    }

    private void initGeocodeSearch() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        // The marker is anchored at its icon centre and gets its position only after the first
        // successful reverse-geocode.
        marker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    private void initLocationStyle() {
        //自定义系统定位小蓝点
        locationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(locationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
        // LOCATION_TYPE_LOCATE locates once and moves the view to that position.
        aMap.setMyLocationStyle(locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_police_location;
    }

    @Override
    protected void initData() {
        callNowBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.call_police_location_submit_btn:
                // Submission is refused until PoliceApplication.locationAddress is set, even if
                // the box already holds an address.
                if (TextUtils.isEmpty(PoliceApplication.locationAddress)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_open_location);
                    return;
                }
                // Trimmed, so an address made only of spaces counts as empty.
                String address = locationEt.getText().toString().trim();
                if (!TextUtils.isEmpty(address)) {
                    callPolice(0, address, false, true);
                } else {
                    ToastUtils.showShortToast(this, R.string.toast_please_select_address);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapView = findViewById(R.id.call_police_location_map);
        // The MapView must receive onCreate with the saved state before initMap calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);

        initMap();

        ToastUtils.showShortToast(this, R.string.toast_please_select_address_on_map);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Hides the progress shown by onMapClick on every outcome, including failures.
        hideProgress();

        Logger.logDebug("地理位置解析返回码 -- " + rCode);
        // Only a success code with a formatted address moves the camera and marker; every other
        // result empties the box, so submit can't send the previous address.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                aMap.animateCamera(CameraUpdateFactory.newLatLng(toLatLng(targetPoint)));
                marker.setPosition(toLatLng(targetPoint));

                locationEt.setText(address);
            } else {
                //没有数据
                locationEt.setText("");
                ToastUtils.showShortToast(this, R.string.toast_geo_no_result);
            }
        } else {
            locationEt.setText("");
            ToastUtils.showShortToast(this, R.string.toast_geo_error);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        showProgress();

        targetPoint = toLatLonPoint(latLng);
        // Asks for the address within 200 metres of the tapped point, with the point given in AMap
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery(targetPoint, 200, GeocodeSearch.AMAP);

        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // 定位回调监听
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            // The extras carry an error code, an error message and a location type, which are only
            // logged here.
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                int locationType = bundle.getInt("locationType");

                Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);
                bundle.getString("Address");
            } else {
                // A missing bundle is handled like a missing location: a toast is shown and the
                // address box is emptied.
                ToastUtils.showShortToast(CallPoliceLocationActivity.this, R.string.toast_location_failed);
                Log.e("amap", "定位信息， bundle is null ");
                locationEt.setText("");
            }
        } else {
            Log.e("amap", "定位失败");
            ToastUtils.showShortToast(CallPoliceLocationActivity.this, R.string.toast_location_failed);
            locationEt.setText("");
        }
    }
}
