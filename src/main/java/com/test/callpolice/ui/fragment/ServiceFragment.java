/*
 * Shows the service tab: an auto-playing image banner, four buttons that each open an activity,
 * and a paged notice list inside a pull-to-refresh scroll view. initData calls initViews once the
 * inherited view and visibility flags allow it. initViews wires the listeners, creates the notice
 * list and its adapter, and sends the banner and notice requests. Both requests run on an io
 * scheduler and deliver on the main thread, where handleResponse updates the views. The pull
 * listeners and loadNotices share pageNumber, pageSize and noticeListBean: pull-down resets to
 * page 0, pull-up moves one page ahead, and a failed notice request steps back.
 */
package com.test.callpolice.ui.fragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseLazyloadFragment;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.BasePList;
import com.test.callpolice.net.response.MessageBean;
import com.test.callpolice.net.response.ServiceBannerListBean;
import com.test.callpolice.net.response.ServiceNoticeListBean;
import com.test.callpolice.ui.BusinessConsultActivity;
import com.test.callpolice.ui.CarListActivity;
import com.test.callpolice.ui.ExitEntryActivity;
import com.test.callpolice.ui.MessageDetailActivity;
import com.test.callpolice.ui.NearByActivity;
import com.test.callpolice.ui.adapter.ServiceFragmetNoticeAdapter;
import com.test.callpolice.ui.view.BannerView;
import com.test.callpolice.ui.view.ScrollInnerListView;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务页面
 */

public class ServiceFragment extends BaseLazyloadFragment implements AdapterView.OnItemClickListener {

    public interface Callback {

    }

    /**
     * Set to null in onDetach, so the fragment keeps no callback after it leaves its host.
     */
    private Callback callback;

    @BindView(R.id.title_tv)
    TextView titleTv;


    /**
     * Each banner response gives this view a new page list built from that response alone.
     */
    @BindView(R.id.service_fragment_banner_view)
    BannerView bannerView;

    @BindView(R.id.service_fragment_business_btn)
    LinearLayout businessBtn;

    @BindView(R.id.service_fragment_nearby_btn)
    LinearLayout nearbyBtn;

    @BindView(R.id.service_fragment_car_btn)
    LinearLayout carBtn;

    @BindView(R.id.service_fragment_exit_btn)
    LinearLayout exitBtn;

    /**
     * Hosts both pull directions. onRefreshComplete is called after a notice success, a notice
     * failure and the no-more-data path, which ends the refresh animation in each case.
     */
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * Rows map straight onto noticeList, so onItemClick uses the click position as the index with
     * no offset.
     */
    @BindView(R.id.service_fragment_notice_list)
    ScrollInnerListView mListView;

    /**
     * Created in initViews, but loadBanners reads the response through a local of the same name
     * and leaves this field empty.
     */
    private ArrayList<ServiceBannerListBean.BannerBean> bannerList;

    /**
     * The last notice page received. It stays null until the first response arrives, and while it
     * is null onPullUpToRefresh stops at once.
     */
    private ServiceNoticeListBean noticeListBean;
    /**
     * The adapter's backing list. Each page is appended in arrival order, and pull-down empties it
     * first.
     */
    private ArrayList<MessageBean> noticeList;
    private ServiceFragmetNoticeAdapter noticeAdapter;

    /**
     * Wires the four buttons and the refresh listener, creates noticeList and its adapter, then
     * starts the banner and notice requests. The list and adapter must exist before
     * loadNotices runs, because its response appends to noticeList and notifies
     * noticeAdapter.
     */
    protected void initViews() {
        // Every button click reaches onClick below, which picks the target activity by view id.
        businessBtn.setOnClickListener(this);
        nearbyBtn.setOnClickListener(this);
        carBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            // onPullDownToRefresh starts over with page 0 and an emptied noticeList, then reloads notices and
            // banners. Clearing first matters because responses append rather than replace.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNumber = 0;
                noticeList.clear();
                // Notifying right after the clear keeps the adapter in step with the emptied list
                // until the first page comes back.
                noticeAdapter.notifyDataSetChanged();
                loadNotices();
                loadBanners();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // onPullUpToRefresh stops if no notice page has arrived yet, or if the next page would start at or
                // past the total. With pageSize 10, pageNumber 2 and a total of 30, (2 + 1) * 10 =
                // 30 >= 30, so nothing more is requested.
                if (noticeListBean == null || ((pageNumber + 1) * pageSize >= noticeListBean.getTotalCount())) {
                    mPullRefreshScrollView.onRefreshComplete();
                    ToastUtils.showLongToast(getContext(), R.string.toast_no_more_data);
                    return;
                }
                // pageNumber moves ahead before the request, so loadNotices asks for the next
                // page; onError moves it back if that page fails.
                pageNumber++;
                loadNotices();

            }
        });
        bannerList = new ArrayList<>();
        noticeList = new ArrayList<>();
        noticeAdapter = new ServiceFragmetNoticeAdapter(getContext(), noticeList);
        mListView.setAdapter(noticeAdapter);
        mListView.setOnItemClickListener(this);
        // The two requests are independent. Each calls showLoading, and each success path calls
        // dismissLoading.
        loadBanners();
        loadNotices();
    }

    @Override
    protected void initData() {
        // initViews runs only when viewsCreated and visibleToUser are true and prepared is false.
        // Each run creates new lists and an adapter and sends both requests.
        if (!viewsCreated || !visibleToUser || prepared) {
            return;
        }
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    /**
     * Requests page pageNumber with pageSize notices. Results are appended, so a fresh start needs
     * noticeList cleared first, as onPullDownToRefresh does.
     */
    public void loadNotices() {
        showLoading();
        BasePList pList = new BasePList();
        pList.setPage(pageNumber);
        pList.setSize(pageSize);
        BaseParam param = new BaseParam(pList);
        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) makes
        // handleResponse and onError touch the views on the UI thread.
        RetrofitHolder.getInstance().create(ApiService.class).getNoticeList(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            // Keeps the whole page bean so the pull-up test can read its total count, then appends
            // this page's notices after the ones already shown.
            public void handleResponse(BaseResponse<ServiceNoticeListBean> response) {
                dismissLoading();
                noticeListBean = response.getData();
                List<MessageBean> messageList = response.getData().getNoticeList();
                noticeList.addAll(messageList);
                noticeAdapter.notifyDataSetChanged();
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("onError");
                // A failed page is asked for again by the next pull-up.
                if (pageNumber > 0) {
                    pageNumber--;
                }
                mPullRefreshScrollView.onRefreshComplete();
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
                // The Observer is raw, so each item arrives as Object and is cast to BaseResponse
                // before it is handed to handleResponse.
                handleResponse((BaseResponse) t);
            }

        });

    }

    /**
     * Requests the banner list with an empty BaseParam and rebuilds the banner's pages from the
     * response.
     */
    public void loadBanners() {
        showLoading();
        BaseParam param = new BaseParam();
        RetrofitHolder.getInstance().create(ApiService.class).getBannerList(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            public void handleResponse(BaseResponse<ServiceBannerListBean> response) {
                dismissLoading();
                // This local holds the response list and hides the field of the same name, which
                // stays untouched.
                List<ServiceBannerListBean.BannerBean> bannerList = response.getData().getBannerList();
                List<View> newViewList = new ArrayList<View>();
                ImageView itemView;
                // Makes one ImageView per banner, sized to fill its parent, centre-cropped and
                // loaded by Glide from getImage(). With zero banners, the banner view gets an
                // empty list.
                for (int i = 0; i < bannerList.size(); i++) {
                    itemView = new ImageView(getContext());
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(getContext()).load(bannerList.get(i).getImage()).into(itemView);
                    newViewList.add(itemView);
                }
                bannerView.setAutoPlay(true);
                bannerView.setViewList(newViewList);

            }

            @Override
            public void onError(Throwable e) {
                // A banner failure only logs and calls handleError. It does not change pageNumber
                // or end the refresh animation.
                Logger.logInfo("onError");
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
                handleResponse((BaseResponse) t);
            }

        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * A single Intent gets its target class from the clicked view's id. The base class's onClick
     * runs first, and ids not listed here start nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.service_fragment_business_btn:
                intent.setClass(getContext(), BusinessConsultActivity.class);
                startActivity(intent);
                break;
            case R.id.service_fragment_car_btn:
                intent.setClass(getContext(), CarListActivity.class);
                startActivity(intent);
                break;
            case R.id.service_fragment_exit_btn:
                intent.setClass(getContext(), ExitEntryActivity.class);
                startActivity(intent);
                break;
            case R.id.service_fragment_nearby_btn:
                intent.setClass(getContext(), NearByActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes noticeList directly; the chosen notice's id and the notice-detail title
        // go to MessageDetailActivity under the two keys below.
        MessageBean messageBean = noticeList.get(position);
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        intent.putExtra("JUMP_KEY_MESSAGE_DETIAL_ID", messageBean.getId());
        intent.putExtra("JUMP_KEY_MESSAGE_DETIAL_TITLE", getString(R.string.title_notice_detail));
        startActivity(intent);
    }
}
