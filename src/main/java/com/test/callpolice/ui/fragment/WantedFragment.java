/*
 * Shows a paged list of messages from news category 1 in a pull-to-refresh list, with a text view
 * shown while the list is empty. initData calls initViews whenever the inherited view and
 * visibility flags are true. initViews wires the pull and item-click listeners, creates
 * messageList and its adapter, and requests the first page. loadMessages sends page pageNumber of
 * size pageSize on an io scheduler and appends the result on the main thread. Pull-down resets to
 * page 0, pull-up moves one page ahead, and a failed request steps pageNumber back.
 */
package com.test.callpolice.ui.fragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseLazyloadFragment;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PMessageList;
import com.test.callpolice.net.response.MessageBean;
import com.test.callpolice.net.response.MessageListBean;
import com.test.callpolice.ui.MessageDetailActivity;
import com.test.callpolice.ui.adapter.WantedAdapter;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 消息 通缉令页面
 *
 */

public class WantedFragment extends BaseLazyloadFragment implements AdapterView.OnItemClickListener {

    public interface Callback {

    }

    /**
     * Set to null in onDetach, so the fragment keeps no callback after it leaves its host.
     */
    private Callback callback;

    /**
     * The last page received. It stays null until the first response, and while it is null
     * onPullUpToRefresh stops at once.
     */
    private MessageListBean messageListBean;
    /**
     * The adapter's backing list. Pages are appended in arrival order, and pull-down clears it.
     */
    private ArrayList<MessageBean> messageList;
    private WantedAdapter wantedAdapter;

    @BindView(R.id.message_fragment_listview)
    PullToRefreshListView mPullRefreshListView;

    @BindView(R.id.message_fragment_no_data_tv)
    TextView noDataTv;


    protected void initViews() {

        // noDataTv shows whenever the adapter has no rows, which includes the gap between a
        // pull-down clear and the next response.
        mPullRefreshListView.setEmptyView(noDataTv);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from page 0 with an emptied list, because responses append rather than
                // replace.
                pageNumber = 0;
                messageList.clear();
                wantedAdapter.notifyDataSetChanged();
                loadMessages();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same end-of-data test as in ServiceFragment. With pageSize 10 and a total of 25,
                // after pageNumber 2 the check gives 3 * 10 = 30 >= 25 and stops. The onRefreshComplete() call and
                // the toast run 500 ms later.
                if (messageListBean == null || ((pageNumber + 1) * pageSize >= messageListBean.getTotalCount())) {
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            ToastUtils.showLongToast(getContext(), R.string.toast_no_more_data);
                        }
                    }, 500l);
                    return;
                }
                // pageNumber moves ahead before the request; onError moves it back if that page
                // fails.
                pageNumber++;
                loadMessages();

            }

        });

        // The adapter and the context menu go on the inner ListView that the pull-to-refresh
        // wrapper holds.
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
        mPullRefreshListView.setOnItemClickListener(this);

        // The list and the adapter must exist before loadMessages runs, because its response
        // appends to messageList and notifies wantedAdapter.
        messageList = new ArrayList<>();
        wantedAdapter = new WantedAdapter(getContext(), messageList);
        actualListView.setAdapter(wantedAdapter);
        loadMessages();

    }

    @Override
    protected void initData() {
        // Unlike ServiceFragment, no prepared flag is checked here. Each call with both flags true
        // runs initViews again, which makes a new list and adapter and requests a page.
        if (!viewsCreated || !visibleToUser) {
            return;
        }
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_listview;
    }

    /**
     * Results are appended, so a fresh start needs messageList cleared first, as
     * onPullDownToRefresh does.
     */
    public void loadMessages() {
        showLoading();
        // pageNumber is zero-based, since onPullDownToRefresh resets it to 0. Page and size go into the request
        // together with category 1.
        PMessageList messageListParam = new PMessageList();
        messageListParam.setPage(pageNumber);
        messageListParam.setSize(pageSize);
        messageListParam.setNewsCategoryId(1);//1：通缉令
        BaseParam param = new BaseParam<>(messageListParam);
        // The network call runs on io, and the callbacks run on the main thread so they can update
        // the list views.
        RetrofitHolder.getInstance().create(ApiService.class).getNewsList(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            public void handleResponse(BaseResponse<MessageListBean> response) {
                dismissLoading();
                messageListBean = response.getData();
                List<MessageBean> messageList = response.getData().getNewsList();
                // The local messageList hides the field, so the field is reached through
                // WantedFragment.this.
                WantedFragment.this.messageList.addAll(messageList);
                wantedAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("onError");
                // A failed page is asked for again by the next pull-up.
                if (pageNumber > 0) {
                    pageNumber--;
                }
                mPullRefreshListView.onRefreshComplete();
                handleError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object t) {
                // The raw Observer passes each item on as Object, which is cast to BaseResponse
                // here.
                handleResponse((BaseResponse) t);
            }

        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Subtracting 1 maps list position 1 to index 0, so the first row is one that messageList
        // does not back.
        MessageBean messageBean = messageList.get(position - 1);
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        intent.putExtra("JUMP_KEY_MESSAGE_DETIAL_ID", messageBean.getId());
        intent.putExtra("JUMP_KEY_MESSAGE_DETIAL_TITLE", getString(R.string.title_wanted_detail));
        startActivity(intent);

    }
}
