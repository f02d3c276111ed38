/*
 * Searches for points of interest with a fixed type code and lists them in a pull-to-refresh list,
 * ten per page, using the AMap POI search. Pages count from 1. A pull-down restarts from 1 with an
 * empty list, and a pull-up asks for the next page. Every search rebuilds the query in
 * setupSearch() with the current page, and centres it on currentLocation when that is set. The
 * asynchronous result arrives in onPoiSearched(). It either appends to poiItems, which the adapter
 * shows, or reports an error and steps the page back. currentLocation starts from the
 * application's stored value and is replaced whenever onLocationResolved() runs.
 */
package com.test.callpolice.ui;

import android.widget.ListView;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.ui.adapter.PoliceStationAdapter;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;

public class NearByActivity extends BaseLocationActivity implements PoiSearch.OnPoiSearchListener{

    @BindView(R.id.nearby_police_station_listview)
    PullToRefreshListView mPullRefreshListView;

    private PoliceStationAdapter adapter;
    private PoiSearch.Query query;//POI查询条件类
    private PoiSearch poiSearch;//POI搜索
    private ArrayList<PoiItem> poiItems;

    /**
     * When this is null, setupSearch() sets no bound, so the search has no centre or radius.
     */
    private LatLng currentLocation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_near_by;
    }

    @Override
    protected void initData() {

        currentLocation = PoliceApplication.currentLocation;

        // Page numbering starts at 1 here, and the rollback in onPoiSearched() never goes below 1.
        pageNumber = 1;
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                poiItems.clear();
                adapter.notifyDataSetChanged();
                searchNearby();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No total count is checked before the next page is requested, and the new items
                // are appended after those already shown.
                ++pageNumber;
                searchNearby();
            }
        });

        // Set up before the first searchNearby(), so the first result has a list to append to.
        poiItems = new ArrayList<>();
        adapter = new PoliceStationAdapter(this, poiItems);
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        searchNearby();
    }

    @Override
    protected void onLocationResolved(String address, LatLng latLng) {
         // Only searches started after this point use the new centre; nothing is searched again
         // here.
         this.currentLocation = latLng;
    }

    private void searchNearby(){
        // A new query and PoiSearch are built on every call, so each search uses the current
        // pageNumber and currentLocation.
        setupSearch();
        // The search runs asynchronously, and onPoiSearched() hides the progress shown next.
        poiSearch.searchPOIAsyn();
        showProgress();
    }


    //设置查询
    private void setupSearch() {
        // Empty keyword and city, with the fixed type code as the only filter.
        query = new PoiSearch.Query("", "130501", "");

        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNumber);//设置查询页码

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        if (currentLocation != null) {
            // The bound uses the latest location as its centre and a radius of 50000.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLocation.latitude, currentLocation.longitude), 50000));//设置周边搜索的中心点以及半径
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The code in i is not read; only a null result is treated as a failure.
        hideProgress();
        if (poiResult != null) {
            ArrayList<PoiItem> pois = poiResult.getPois();
            System.out.println("------> 共" + pois.size() + "个");
            for (PoiItem poiItem : pois) {
                System.out.println("------> " + poiItem.getTitle());
            }
            // Appended, not replaced, so pages add up until a pull-down clears the list.
            poiItems.addAll(pois);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToast(this, R.string.toast_network_error);
            // A failed page is asked for again by the next pull-up.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }
        // Reached on both paths, so the pull indicator always closes.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
