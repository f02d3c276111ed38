/*
 * Lists nearby police stations from PoiItem search results, filling each row with the title, the
 * distance plus snippet, and the phone number, and wiring the phone and route controls. Tapping
 * the phone text dials only when the item has a number. Tapping route opens a confirmation dialog
 * whose confirm button picks a map app by installed package and hands off a navigation Intent. The
 * adapter keeps the caller's list itself rather than a copy, so getCount and getView follow later
 * changes to that list once the list view redraws.
 */
package com.test.callpolice.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.util.PackageUtils;
import com.test.callpolice.util.PhoneDialer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PoliceStationAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<PoiItem> poiItems;
    /**
     * Holds the most recently built route dialog; each route tap replaces it with a new one.
     */
    private AlertDialog alertDialog;

    public PoliceStationAdapter(Context context, ArrayList<PoiItem> poiItems) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.poiItems = poiItems;
    }

    /**
     * Distances up to 1000 stay as whole meters, and larger ones switch to kilometres with one
     * decimal. For example, 1500 gives "1.5公里", 1234 gives "1.2公里", and exactly 1000 gives
     * "1000米".
     */
    private String formatDistance(int distance) {
        String result = distance + "米";
        if (distance > 1000) {
            DecimalFormat formatter = new DecimalFormat("#.0");
            result = formatter.format(distance / 1000.0f) + "公里";
        }
        return result;
    }

    private void navigateByAmap(Context context, LatLng currLatlng, LatLng destLatlng, String destTitle) {
        // Builds an Amap http navigation link with longitude before latitude for both ends, car
        // mode and callnative=1, then starts whatever activity handles it. Any failure, including
        // having no handler, is logged rather than rethrown.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("http://uri.amap.com/navigation?from=" + currLatlng.longitude + "," + currLatlng.latitude + ","
                    + "当前位置" + "&to=" + destLatlng.longitude + "," + destLatlng.latitude + "," + destTitle + "&mode=car&policy=0&src=平安宝" +
                    "&coordinate=gaode&callnative=1"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("intent", e.getMessage());
        }
    }

    /*
     * 调起百度地图导航功能
     */
    private void navigateByBaidu(Context context, LatLng currLatlng, LatLng destLatlng, String destTitle) {
        // Requests a driving route to a destination given only by its name; the URI carries no
        // start point. Failures are logged, not rethrown.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/direction?destination=name:" + destTitle + "&mode=driving"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("intent", e.getMessage());
        }
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The item is read up front so that the click listeners below close over this row's
        // PoiItem.
        final PoiItem poiItem = poiItems.get(i);
        ViewHolder holder = null;
        // Reuses the row view and its tagged holder when the list passes a recycled one; otherwise
        // inflates a new row and tags it with its holder.
        if (view == null) {
            view = inflater.inflate(R.layout.item_police_station_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.titleTv.setText(poiItem.getTitle());
        holder.infoTv.setText(formatDistance(poiItem.getDistance()) + " | " + poiItem.getSnippet());
        // A null or empty tel shows a default string, and the phone click handler below then does
        // nothing.
        holder.phoneTv.setText(TextUtils.isEmpty(poiItem.getTel()) ? context.getString(R.string.item_police_station_list_tel_default) : poiItem.getTel());
        // Listeners are set again on every bind so that a recycled row never acts on the item it
        // showed before.
        holder.phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(poiItem.getTel())) {
                    PhoneDialer.dial(context, poiItem.getTel());
                }
            }
        });
        holder.routeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With setCancelable(false), back and outside touches do not close the dialog;
                // only its two buttons do.
                alertDialog = new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle(R.string.default_alert_title)
                        .setMessage(R.string.alert_jump_map_message)
                        .setPositiveButton(R.string.default_alert_confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Prefers Amap when its package is installed, then the Baidu
                                // package, and otherwise still falls back to the Amap http link.
                                // The destination comes from the PoiItem's LatLonPoint, and the
                                // start is PoliceApplication.currentLocation.
                                if (PackageUtils.isAppInstalled(context, "com.autonavi.minimap")) {
                                    navigateByAmap(context, PoliceApplication.currentLocation, new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), poiItem.getTitle());
                                } else if (PackageUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
                                    navigateByBaidu(context, PoliceApplication.currentLocation, new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), poiItem.getTitle());
                                } else {
                                    navigateByAmap(context, PoliceApplication.currentLocation, new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), poiItem.getTitle());
                                }
                            }
                        })
                        .setNegativeButton(R.string.default_alert_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        });
        return view;
    }

    /**
     * Row view references, filled by ButterKnife.bind through the matching ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.item_police_station_list_title_tv)
        TextView titleTv;
        @BindView(R.id.item_police_station_list_info_tv)
        TextView infoTv;
        @BindView(R.id.item_police_station_list_phone_tv)
        TextView phoneTv;
        @BindView(R.id.item_police_station_list_route_btn)
        TextView routeBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
