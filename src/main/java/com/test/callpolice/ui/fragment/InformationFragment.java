/*
 * Shows a paged list of messages in a pull-to-refresh list, loading each page from the server and
 * opening a detail screen on tap. initData runs setupListView, which creates the shared messages
 * list and its adapter, wires the pull listeners and asks for the first page. loadMessages sends
 * the current pageNumber and pageSize. Its response appends that page to messages and stores the
 * result, whose total count decides whether a pull-up may ask for more. Pull-down resets to page 0
 * and clears the list, while pull-up advances pageNumber by one.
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
import com.test.callpolice.ui.adapter.MessageAdapter;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseLazyloadFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.message_fragment_listview)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.message_fragment_no_data_tv)
    TextView noDataTv;

    private MessageAdapter messageAdapter;
    /**
     * Backing list handed to the adapter; both places that change it call notifyDataSetChanged
     * afterwards so the list view redraws.
     */
    private ArrayList<MessageBean> messages;
    private ListCallback callback;
    /**
     * Most recent page response; its total count bounds pull-up paging, and null means no page has
     * arrived yet.
     */
    private MessageListBean listResult;

    public interface ListCallback {
    }

    public void loadMessages() {
        showLoading();

        PMessageList param = new PMessageList();
        param.setPage(pageNumber);
        param.setSize(pageSize);
        // The request asks only for category 2, sent together with the page index and size.
        param.setNewsCategoryId(2);

        BaseParam<PMessageList> baseParam = new BaseParam<>(param);

        // The call runs on the IO scheduler and its result is delivered on the main thread, so the
        // handlers below may touch views and the adapter directly.
        RetrofitHolder.getInstance().create(ApiService.class)
                .getNewsList(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Appends rather than replaces, so pages pile up in request order; starting
                    // over relies on the pull-down path clearing messages first.
                    public void handleResponse(BaseResponse<MessageListBean> response) {
                        dismissLoading();
                        listResult = response.getData();
                        List<MessageBean> listMessage = response.getData().getNewsList();
                        messages.addAll(listMessage);
                        messageAdapter.notifyDataSetChanged();
                        // Closes the pull header or footer of whichever pull started this load;
                        // the first load from setupListView also reaches this line.
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        // A failed page is asked for again by the next pull-up.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        mPullRefreshListView.onRefreshComplete();
                        InformationFragment.this.handleError(t);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so each item arrives as Object and is cast to the
                        // response type here.
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    protected void initData() {
        // Setup runs only while prepared is false, and only once the base class has flagged the
        // views created and the page visible.
        if (viewsCreated && visibleToUser && !prepared) {
            setupListView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_listview;
    }

    private void setupListView() {
        // The empty view shows while the adapter holds no messages, including right after a
        // pull-down clears the list.
        mPullRefreshListView.setEmptyView(noDataTv);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                pageNumber = 0;
                messages.clear();
                messageAdapter.notifyDataSetChanged();
                loadMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载跟多 如果数据加载完毕，那么退出加载
                if (listResult == null || (pageNumber + 1) * pageSize >= listResult.getTotalCount()) {
                    // The end-of-list case closes the footer and shows the toast after 500 ms
                    // rather than at once.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 加载完毕后调用此方法
                            mPullRefreshListView.onRefreshComplete();
                            ToastUtils.showLongToast(getContext(), R.string.toast_no_more_data);
                        }
                    }, 500);
                } else {
                    //加载更多
                    pageNumber++;
                    loadMessages();
                }
            }
        });
        ListView actualListView = mPullRefreshListView.getRefreshableView();

        registerForContextMenu(actualListView);
        mPullRefreshListView.setOnItemClickListener(this);
        // messages and the adapter must exist before the first loadMessages call below,
        // whose response appends to messages.
        messages = new ArrayList<>();
        messageAdapter = new MessageAdapter(getContext(), messages);
        actualListView.setAdapter(messageAdapter);

        loadMessages();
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
        // The click position is shifted down by one before indexing messages, so position 1 opens
        // the first message.
        MessageBean item = messages.get(position - 1);
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        // The detail screen receives the message id and a fixed title string through these two
        // extras.
        intent.putExtra("JUMP_KEY_MESSAGE_DETIAL_ID", item.getId());
        intent.putExtra("JUMP_KEY_MESSAGE_DETIAL_TITLE", getString(R.string.title_information_detail));
        startActivity(intent);
    }
}
