/*
 * Shows the user's own reports in a pull-to-refresh list, one server page at a time. The first
 * load happens in initData(). A pull-down restarts from page 0 with an empty list. A pull-up
 * requests the next page only while the last response's total count says more rows remain.
 * loadReports() builds the request and runs it on an IO thread, delivering results on the main
 * thread. Results go into reportList, the same list the adapter displays, and the response is kept
 * in reportListBean for the next paging check. A row click opens the detail screen with that
 * report's id.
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

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.BasePList;
import com.test.callpolice.net.response.MyReportListBean;
import com.test.callpolice.net.response.ReprotListBean;
import com.test.callpolice.ui.adapter.MyReportListAdapter;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.base.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the user's own reports page by page. pageNumber is sent as the page number and
 * pageSize as the page size. Rows are appended to reportList, so every reload has to
 * clear it first.
 */
public class MyReportListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Assigned by MyReportListActivity_ViewBinding from the layout. getRefreshableView() gives the
     * inner ListView that holds the adapter.
     */
    @BindView(R.id.my_report_list_listview)
    PullToRefreshListView mPullRefreshListView;

    /**
     * Built over reportList, so any change to that list shows only after notifyDataSetChanged().
     */
    private MyReportListAdapter adapter;
    private ArrayList<ReprotListBean> reportList;
    /**
     * Null until the first successful response, which makes the first pull-up end without loading
     * anything.
     */
    private MyReportListBean reportListBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_report_list;
    }

    @Override
    protected void initData() {

        // OnRefreshListener2 gives pull-down and pull-up separate callbacks, so the two can page
        // differently.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 0;
                reportList.clear();
                // Notifying right after clear() empties the visible list before the new request
                // returns.
                adapter.notifyDataSetChanged();
                loadReports();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No request while no response has arrived yet, or once the next page would start
                // past the total. Example: size 10, total 25, pageNumber 2 gives (2+1)*10 = 30 >=
                // 25, so nothing more is loaded.
                if (reportListBean == null || (pageNumber + 1) * pageSize >= reportListBean.getTotalCount()) {
                    // The refresh indicator is closed and the toast shown 500 ms later through the
                    // view's message queue, not inside this callback.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            ToastUtils.showLongToast(MyReportListActivity.this, R.string.toast_no_more_data);
                        }
                    }, 500);
                } else {
                    // The page is advanced before the request, and onError() steps it back if the
                    // request fails.
                    ++pageNumber;
                    loadReports();
                }
            }
        });

        ListView actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        // Clicks are reported to onItemClick(), where the position counts one leading row before
        // the data.
        mPullRefreshListView.setOnItemClickListener(this);

        // The list and adapter are set up before the first loadReports(), so the first response
        // has a list to append to.
        reportList = new ArrayList<>();
        adapter = new MyReportListAdapter(this, reportList);
        actualListView.setAdapter(adapter);

        loadReports();
    }



    /**
     * Requests page pageNumber of size pageSize and appends the returned reports to
     * reportList.
     */
    public void loadReports(){
        // Only the success path hides the progress again, in handleResponse().
        showProgress();
        BasePList param = new BasePList();
        param.setPage(pageNumber);
        param.setSize(pageSize);
        // The page parameters travel inside a BaseParam wrapper.
        BaseParam<BasePList> baseParam = new BaseParam<>(param);
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks touch the list and adapter directly.
        RetrofitHolder.getInstance().create(ApiService.class).getMyReportList(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // This is not an Observer method; only onNext() calls it, after a cast.
                    public void handleResponse(BaseResponse<MyReportListBean> response) {
                        hideProgress();
                        // Kept so the paging check in onPullUpToRefresh() can compare against getTotalCount().
                        reportListBean = response.getData();
                        // addAll appends, which is why a pull-down must clear reportList first or
                        // rows would repeat.
                        reportList.addAll(reportListBean.getReportList());
                        adapter.notifyDataSetChanged();
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so the cast is what lets
                        // handleResponse() read the typed data.
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        // A failed page is asked for again by the next pull-up.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        // The pull indicator is closed on failure too, so the list can be pulled
                        // again.
                        mPullRefreshListView.onRefreshComplete();
                        MyReportListActivity.this.handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 1 maps the click position to reportList: position 1 selects
        // reportList.get(0).
        ReprotListBean reprotListBean = reportList.get(position - 1);
        Intent reportDetailIntent = new Intent(this, MyReportDetailActivity.class);
        // Only the report id is passed, as an Intent extra under this key.
        reportDetailIntent.putExtra("JUMP_KEY_REPORT_DETIAL_ID", reprotListBean.getId());
        startActivity(reportDetailIntent);
    }
}
