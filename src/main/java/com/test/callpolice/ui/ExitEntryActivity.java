/*
 * Exit-entry screen with two tabs: a guide tab lists server help articles in category 16, and a
 * site tab lists AMap points of interest matching "出入境" around the current location. switchTab
 * shows one list, hides the other, resets that tab's paging and reloads it from the first page.
 * Pull-down clears and reloads; pull-up loads the next page. A failed page steps its counter back
 * so the same page is requested again. The guide list pages from zero using pageNumber and
 * pageSize, and the site search pages from one using sitePage.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.request.PBusinessConsultList;
import com.test.callpolice.net.response.BusinessBean;
import com.test.callpolice.net.response.BusinessListBean;
import com.test.callpolice.ui.adapter.BusinessListAdapter;
import com.test.callpolice.ui.adapter.PoliceStationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入境指南
 */
public class ExitEntryActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

  @BindView(R.id.exit_entry_tab_guide_tv)
  TextView tabGuideTv;
  @BindView(R.id.exit_entry_tab_guide_index)
  View tabGuideIndex;
  @BindView(R.id.exit_entry_tab_guide_btn)
  RelativeLayout tabGuideBtn;
  @BindView(R.id.exit_entry_tab_site_tv)
  TextView tabSiteTv;
  @BindView(R.id.exit_entry_tab_site_index)
  View tabSiteIndex;
  @BindView(R.id.exit_entry_tab_site_btn)
  RelativeLayout tabSiteBtn;
  @BindView(R.id.exit_entry_guide_listview)
  PullToRefreshListView mGuideListView;
  @BindView(R.id.exit_entry_site_listview)
  PullToRefreshListView mSiteListView;

  /**
   * Both are rebuilt by initPoiSearch before every search, so each search carries the current
   * sitePage.
   */
  private PoiSearch poiSearch;
  private PoiSearch.Query searchQuery;

  /**
   * Copied once in initData; when null the POI search runs without a location bound.
   */
  private LatLng location;//当前位置

  /**
   * Starts true, so the first switchTab call in initData loads the guide tab.
   */
  private boolean isGuideTab = true;
  private BusinessListAdapter guideAdapter;
  private ArrayList<BusinessBean> guideList;
  /**
   * Holds the most recent guide page response; its total count decides whether pull-up may load
   * more.
   */
  private BusinessListBean guideBean;

  private PoliceStationAdapter siteAdapter;
  private ArrayList<PoiItem> siteList;
  /**
   * One-based, unlike the guide's zero-based pageNumber; reset to 1 on pull-down and tab switch.
   */
  private int sitePage = 1;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_exit_entry;
  }

  @Override
  protected void initData() {
    tabGuideBtn.setOnClickListener(this);
    tabSiteBtn.setOnClickListener(this);

    location = PoliceApplication.currentLocation;
    mSiteListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Do work to refresh the list here.
        sitePage = 1;
        // Old rows are cleared before the search, because onPoiSearched only appends.
        siteList.clear();
        siteAdapter.notifyDataSetChanged();
        searchSites();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Do work to load more data
        sitePage++;
        // No end check here; a page past the last result is still requested.
        searchSites();
      }
    });
    siteList = new ArrayList<>();
    siteAdapter = new PoliceStationAdapter(this, siteList);
    mSiteListView.getRefreshableView().setAdapter(siteAdapter);


    mGuideListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Do work to refresh the list here.
        pageNumber = 0;
        // Same reset as the tab switch: back to page 0 with an empty list before loading.
        guideList.clear();
        guideAdapter.notifyDataSetChanged();
        loadGuideList();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Do work to load more data
        if (guideBean == null || (pageNumber + 1) * pageSize >= guideBean.getTotalCount()) {
          // The refresh indicator is ended and the no-more-data toast shown 500 ms later, not
          // inside the callback.
          mGuideListView.postDelayed(new Runnable() {
            @Override
            public void run() {
              mGuideListView.onRefreshComplete();
              //此处做提示操作
              ToastUtils.showLongToast(ExitEntryActivity.this, R.string.toast_no_more_data);
            }
          }, 500);
        } else {
          pageNumber++;
          loadGuideList();
        }
      }
    });
    mGuideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is one ahead of the guideList index, so position 1 opens
        // guideList[0].
        BusinessBean data = guideList.get(position - 1);
        Intent intent = new Intent(ExitEntryActivity.this, BusinessDetailActivity.class);
        // The article id and the exit-entry detail title are passed as extras to the detail
        // screen.
        intent.putExtra("JUMP_KEY_BUSINESS_DETIAL_ID", data.getId());
        intent.putExtra("JUMP_KEY_BUSINESS_DETIAL_TITLE", ExitEntryActivity.this.getString(R.string.title_exit_entry_detail));
        startActivity(intent);
      }
    });


    // The list and adapter must exist before switchTab, which clears the list and notifies the
    // adapter.
    guideList = new ArrayList<>();
    guideAdapter = new BusinessListAdapter(this, guideList);
    mGuideListView.getRefreshableView().setAdapter(guideAdapter);
    switchTab();
  }

  /**
   * Each call, including a tap on the tab already shown, restyles both tabs and reloads the
   * selected tab from its first page.
   */
  private void switchTab() {
    if (isGuideTab) {
      tabSiteTv.setTextColor(getResources().getColor(R.color.exit_entry_tab_normal));
      tabSiteTv.getPaint().setFakeBoldText(false);
      tabSiteIndex.setVisibility(View.GONE);
      mSiteListView.setVisibility(View.GONE);

      tabGuideTv.setTextColor(getResources().getColor(R.color.exit_entry_tab_select));
      tabGuideTv.getPaint().setFakeBoldText(true);
      tabGuideIndex.setVisibility(View.VISIBLE);
      mGuideListView.setVisibility(View.VISIBLE);
      pageNumber = 0;
      guideList.clear();
      guideAdapter.notifyDataSetChanged();
      loadGuideList();
    } else {
      tabGuideTv.setTextColor(getResources().getColor(R.color.exit_entry_tab_normal));
      tabGuideTv.getPaint().setFakeBoldText(false);
      tabGuideIndex.setVisibility(View.GONE);
      mGuideListView.setVisibility(View.GONE);

      tabSiteTv.setTextColor(getResources().getColor(R.color.exit_entry_tab_select));
      tabSiteTv.getPaint().setFakeBoldText(true);
      tabSiteIndex.setVisibility(View.VISIBLE);
      mSiteListView.setVisibility(View.VISIBLE);

      sitePage = 1;
      siteList.clear();
      siteAdapter.notifyDataSetChanged();
      searchSites();
    }
  }

  private void searchSites() {

    // The query is rebuilt with the current sitePage before the asynchronous search starts;
    // results arrive in onPoiSearched, which hides the progress shown here.
    initPoiSearch();
    poiSearch.searchPOIAsyn();
    showProgress();
  }

  private void initPoiSearch() {
    searchQuery = new PoiSearch.Query("出入境", "130501", "0315");// 第一个参数表示搜索字符串，
    //第二个参数表示poi搜索类型，
    //第三个参数表示poi搜索区域（空字符串代表全国）
    searchQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
    searchQuery.setPageNum(sitePage);// 设置查询页码

    poiSearch = new PoiSearch(this, searchQuery);
    poiSearch.setOnPoiSearchListener(this);


    // This keyword-only query, with empty type and city, page size 10 and the current sitePage, is
    // the one searched; it is bound to a 50,000 m circle around the location when a location is
    // known.
    searchQuery = new PoiSearch.Query("出入境", "", "");// 第一个参数表示搜索字符串，
    //第二个参数表示poi搜索类型，
    //第三个参数表示poi搜索区域（空字符串代表全国）
    searchQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
    searchQuery.setPageNum(sitePage);// 设置查询页码

    poiSearch = new PoiSearch(this, searchQuery);
    poiSearch.setOnPoiSearchListener(this);
    if (location != null) {
      poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.latitude, location.longitude), 50000));// 设置搜索区域为以当前位置为圆心，其周围50000米范围
    }

  }


  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.exit_entry_tab_guide_btn:
      case R.id.exit_entry_tab_site_btn:
        // Both tab buttons share this case, and the tapped id decides which tab becomes active.
        isGuideTab = v.getId() == R.id.exit_entry_tab_guide_btn;
        switchTab();
        break;
      default:

        break;
    }
  }

  /**
   * Requests page pageNumber of size pageSize with an empty title in help category 16, on the io
   * scheduler, and appends the reply to guideList on the main thread.
   */
  public void loadGuideList() {
    showProgress();
    PBusinessConsultList param = new PBusinessConsultList();
    param.setPage(pageNumber);
    param.setSize(pageSize);
    param.setTitle("");
    param.setHelpCategoryId(16);
    BaseParam<PBusinessConsultList> baseParam = new BaseParam<>(param);
    RetrofitHolder.getInstance().create(ApiService.class).getHelpList(baseParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResponse<BusinessListBean>>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(BaseResponse<BusinessListBean> response) {
                hideProgress();
                // guideBean is replaced on every page while rows accumulate, so the end check uses
                // the latest total.
                guideBean = response.getData();
                List<BusinessBean> listData = response.getData().getHelpList();
                guideList.addAll(listData);
                guideAdapter.notifyDataSetChanged();
                mGuideListView.onRefreshComplete();
              }

              @Override
              public void onError(Throwable t) {
                Logger.logInfo("onError");
                // A failed page is asked for again by the next pull-up.
                if (pageNumber > 0) {
                  pageNumber--;
                }
                // The pull indicator is ended on failure as well, so the user can pull again.
                mGuideListView.onRefreshComplete();
                handleError(t);
              }

              @Override
              public void onComplete() {

              }
            });
  }

  @Override
  public void onPoiSearched(PoiResult poiResult, int i) {
    // Only a null result counts as failure; the numeric result code is not examined.
    hideProgress();
    if (poiResult != null) {
      ArrayList<PoiItem> pois = poiResult.getPois();
      System.out.println("------> 共" + pois.size() + "个");
      for (PoiItem item : pois) {
        System.out.println("------> " + item.getTitle());
      }
      // Results are appended, so successive pages accumulate until a pull-down or tab switch
      // clears the list.
      siteList.addAll(pois);
      siteAdapter.notifyDataSetChanged();
    } else {
      ToastUtils.showShortToast(this, R.string.toast_network_error);
      // A failed page is asked for again by the next pull-up.
      if (sitePage > 1) {
        sitePage--;
      }
    }
    // Runs on both success and failure, ending the pull indicator.
    mSiteListView.onRefreshComplete();
  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int i) {

  }
}
