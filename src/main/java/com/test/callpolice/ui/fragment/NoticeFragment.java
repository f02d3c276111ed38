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
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.base.BaseLazyloadFragment;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PMessageList;
import com.test.callpolice.net.response.MessageBean;
import com.test.callpolice.net.response.MessageListBean;
import com.test.callpolice.ui.MessageDetailActivity;
import com.test.callpolice.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseLazyloadFragment implements AdapterView.OnItemClickListener {


    @BindView(R.id.message_fragment_listview)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.message_fragment_no_data_tv)
    TextView              noDataTv;


    private NoticeFragmentListener listener;

    private ArrayList<MessageBean> messages;
    private MessageAdapter         adapter;

    private MessageListBean listBean;


    public interface NoticeFragmentListener {}

    private void initListView() {
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setEmptyView(noDataTv);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // 如果是下拉就清空ListView数据
                pageNumber = 0;
                messages.clear();
                adapter.notifyDataSetChanged();
                loadMessages();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (listBean != null && (pageNumber + 1) * pageSize < listBean.getTotalCount()) {
                    pageNumber++;
                    loadMessages();
                } else {
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            ToastUtils.showLongToast(getContext(), R.string.toast_no_more_data);
                        }
                    }, 500);
                }
            }
        });
        ListView records = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(records);
        mPullRefreshListView.setOnItemClickListener(this);
        messages = new ArrayList<MessageBean>();
        adapter = new MessageAdapter(getContext(), messages);
        records.setAdapter(adapter);
        loadMessages();
    }

    @Override
    protected void initData() {
        if (viewsCreated && visibleToUser && !prepared) {
            initListView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_listview;
    }

    public void loadMessages() {
        showLoading();
        PMessageList param = new PMessageList();
        param.setPage(pageNumber);
        param.setSize(pageSize);
        param.setNewsCategoryId(3);
        BaseParam baseParam = new BaseParam<>(param);
        RetrofitHolder.getInstance().create(ApiService.class).getNewsList(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void onSuccess(BaseResponse<MessageListBean> data) {
                        dismissLoading();
                        listBean = data.getData();
                        List<MessageBean> messageBeen = data.getData().getNewsList();
                        messages.addAll(messageBeen);
                        adapter.notifyDataSetChanged();
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {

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
                    public void onNext(Object o) {
                        onSuccess((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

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
        listener = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageBean messageBean = messages.get(position - 1);
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        intent.putExtra("JUMP_KEY_MESSAGE_DETIAL_ID", messageBean.getId());
        intent.putExtra("JUMP_KEY_MESSAGE_DETIAL_TITLE", getString(R.string.title_notice_detail));
        startActivity(intent);
    }
}
