/*
 * Shows the user's own calls as a paged pull-to-refresh list and opens a call's detail when a row
 * is tapped. Each page comes from getMyAlarmList, and its rows are appended to callList, the list
 * the adapter reads. Pulling down resets to the first page, empties the list and reloads it.
 * Pulling up loads the next page only while the pages loaded so far fall short of the server's
 * total count. initData wires the listeners and creates the list and adapter before the first
 * loadList, which needs both.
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
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.BasePList;
import com.test.callpolice.net.response.CallListBean;
import com.test.callpolice.net.response.MyCallListBean;
import com.test.callpolice.ui.adapter.MyCallListAdapter;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;

public class MyCallListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @BindView(R.id.my_call_list_listview)
    PullToRefreshListView mPullRefreshListView;
    private MyCallListAdapter listAdapter;
    /**
     * Data of the latest response; its total count gates pull-up paging, and it stays null until a
     * page has arrived.
     */
    private MyCallListBean listBean;
    /**
     * Backing list shared with listAdapter; it only grows by appended pages or is emptied on
     * pull-down, so the adapter must be notified after each change.
     */
    private ArrayList<CallListBean> callList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_call_list;
    }

    @Override
    protected void initData() {
        // pageNumber is used as the zero-based page index and pageSize as the page size,
        // both taken from BaseActivity.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Back to the first page; rows are cleared and the adapter told before the reload
                // so old rows don't linger during the request.
                pageNumber = 0;
                callList.clear();
                listAdapter.notifyDataSetChanged();
                loadList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // With pageSize 10 and a total of 25: from page 1, 2*10 = 20 < 25, so page 2
                // loads; from page 2, 3*10 = 30 is not below 25, so the no-more-data branch runs.
                // A null listBean also takes that branch.
                if (listBean != null && (pageNumber + 1) * pageSize < listBean.getTotalCount()) {
                    pageNumber++;
                    loadList();
                } else {
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            ToastUtils.showLongToast(MyCallListActivity.this , R.string.toast_no_more_data);
                        }
                    }, 500);
                }
            }
        });
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        mPullRefreshListView.setOnItemClickListener(this);
        // Created before the adapter, which is built on this same list instance.
        callList = new ArrayList<CallListBean>();
        listAdapter = new MyCallListAdapter(this , callList);
        actualListView.setAdapter(listAdapter);
        loadList();
    }

    /**
     * Requests page pageNumber of size pageSize; the call runs on the io scheduler and results
     * come back on the main thread, where the views and callList are touched.
     */
    public void loadList(){
        showProgress();
        BasePList pList = new BasePList();
        pList.setPage(pageNumber);
        pList.setSize(pageSize);
        BaseParam<BasePList> baseParam = new BaseParam<>(pList);
        RetrofitHolder.getInstance().create(ApiService.class)
                .getMyAlarmList(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<MyCallListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<MyCallListBean> myCallListBaseResponse) {
                        hideProgress();
                        // Each response replaces listBean, and its rows are appended, so pages
                        // accumulate in the order they were requested.
                        listBean = myCallListBaseResponse.getData();
                        callList.addAll(listBean.getAlarmList());
                        listAdapter.notifyDataSetChanged();
                        // Closes whichever pull indicator, header or footer, started this load.
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        // A failed page is asked for again by the next pull-up.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        mPullRefreshListView.onRefreshComplete();
                        handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list view's header takes position 0
        CallListBean callBean = callList.get(position - 1);
        Intent intent = new Intent(this,MyCallDetailActivity.class);
        intent.putExtra("JUMP_KEY_CALL_DETIAL_ID",callBean.getId());
        startActivity(intent);
    }
}
