/*
 * Shows a searchable, paged list of help entries filtered by category, and opens the detail screen
 * for a tapped entry. initData wires the search box, cancel button, type button and
 * pull-to-refresh list, then loads the categories and page 0. Every new query (search button,
 * Enter key, cancel, category pick, pull-down) sets pageNumber to 0 and clears beans before
 * calling loadBusinessList. Its success callback appends the page and stores listBean, whose total
 * count pull-up reads to decide whether another page exists. loadTypes fills the category popup,
 * and its first entry has id -1, which makes loadBusinessList send no category.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PBusinessConsultList;
import com.test.callpolice.net.response.BusinessBean;
import com.test.callpolice.net.response.BusinessListBean;
import com.test.callpolice.net.response.BusinessType;
import com.test.callpolice.net.response.BusinessTypeListBean;
import com.test.callpolice.ui.adapter.BusinessListAdapter;
import com.test.callpolice.ui.adapter.BusinessTypeListAdapter;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ScreenUtils;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists help entries page by page for a keyword and a category. The category picker is a popup
 * over the type button. Pull-down reloads from page 0; pull-up appends the next page. pageNumber
 * is the page index and pageSize the page size.
 */
public class BusinessConsultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.business_type_btn)
    TextView typeBtn;
    @BindView(R.id.business_search_et)
    EditText searchEt;
    @BindView(R.id.business_search_btn)
    ImageView searchBtn;
    @BindView(R.id.business_search_canel_btn)
    TextView canelBtn;
    @BindView(R.id.business_listview)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.business_no_data_tv)
    TextView noDataTv;


    /**
     * Created once in initTypePopup; shown below typeBtn either directly or after loadTypes(true)
     * finishes.
     */
    private PopupWindow typePopup;
    /**
     * Backs typeAdapter; after a successful loadTypes its first element is the id -1 entry,
     * followed by the server list.
     */
    private ArrayList<BusinessType> types;
    private BusinessTypeListAdapter typeAdapter;
    private BusinessListAdapter listAdapter;
    /**
     * The same list instance is handed to listAdapter, so every change made here must be followed
     * by notifyDataSetChanged to reach the screen.
     */
    private ArrayList<BusinessBean> beans;

    /**
     * Last submitted search text, not the live box contents; pull-down and pull-up reuse it so
     * paging keeps the same query.
     */
    private String keyword = "";
    /**
     * Stays 0 until a category is picked, and 0 is sent as a filter because loadBusinessList drops
     * only -1 and null.
     */
    private int categoryId = 0;
    /**
     * Last page response, null until the first successful load; pull-up treats null as no more
     * data.
     */
    private BusinessListBean listBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_consult;
    }

    @Override
    protected void initData() {
        // Must run before loadTypes, because it creates the types list and typeAdapter that
        // loadTypes fills.
        initTypePopup();
        typeBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        canelBtn.setOnClickListener(this);
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                if (TextUtils.isEmpty(temp)) {
                    canelBtn.setVisibility(View.GONE);

                } else {
                    canelBtn.setVisibility(View.VISIBLE);
                }
            }
        });


        searchEt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for Enter key-down, consuming that event; other keys fall
                // through to the EditText.
                boolean flag = false;
                // Enter starts the same fresh search as the search button: page 0, empty list,
                // then the typed keyword.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    flag = true;
                    pageNumber = 0;
                    beans.clear();
                    listAdapter.notifyDataSetChanged();
                    keyword = searchEt.getText().toString();

                    loadBusinessList(keyword, categoryId);
                }
                return flag;
            }
        });

        // The list shows noDataTv whenever the adapter is empty, including during the moment
        // between clearing beans and the new page arriving.
        mPullRefreshListView.setEmptyView(noDataTv);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 0;
                beans.clear();
                listAdapter.notifyDataSetChanged();
                loadBusinessList(keyword, categoryId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A null listBean means no page has loaded yet, and this case is treated the same
                // as having reached the end.
                if (listBean != null) {
                    // A next page exists only if the pages loaded so far don't cover the total:
                    // with pageSize 10 and a total of 25, pageNumber 1 gives 20 < 25 and page 2 is
                    // loaded, while pageNumber 2 gives 30 < 25 false and the no-more-data toast
                    // shows.
                    if ((pageNumber + 1) * pageSize < listBean
                            .getTotalCount()) {
                        pageNumber = pageNumber + 1;
                        loadBusinessList(keyword, categoryId);
                    } else {
                        // No request is made here, so the refresh indicator is ended and the toast
                        // shown from a 500 ms delayed post instead of from loadBusinessList's
                        // callback.
                        mPullRefreshListView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        mPullRefreshListView.onRefreshComplete();
                                        ToastUtils.showLongToast(BusinessConsultActivity.this, R.string.toast_no_more_data);
                                    }
                                }, 500);
                    }
                } else {
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            ToastUtils.showLongToast(BusinessConsultActivity.this, R.string.toast_no_more_data);
                        }
                    }, 500);
                }
            }
        });
        ListView actualListView = mPullRefreshListView
                .getRefreshableView();
        registerForContextMenu(actualListView);

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 so that list position 1 maps to beans index 0, accounting for the
                // row the pull-to-refresh list places ahead of the data.
                BusinessBean bean = beans.get(position - 1);
                Intent intent = new Intent(BusinessConsultActivity.this, BusinessDetailActivity.class);
                // These two keys must match the ones BusinessDetailActivity reads in its initData.
                intent.putExtra("JUMP_KEY_BUSINESS_DETIAL_ID", bean.getId());
                intent.putExtra("JUMP_KEY_BUSINESS_DETIAL_TITLE", getString(R.string.title_business_consult_detail));
                startActivity(intent);
            }
        });

        // Created before the first loadBusinessList below, whose success callback appends into
        // beans; the listeners above only touch them once the user acts.
        beans = new ArrayList<>();
        listAdapter = new BusinessListAdapter(this, beans);
        actualListView.setAdapter(listAdapter);

        // Loads the categories without opening the popup; the first list load uses the empty
        // keyword and categoryId 0.
        loadTypes(false);
        loadBusinessList(keyword, categoryId);
    }

    private void initTypePopup() {
        types = new ArrayList<>();
        typeAdapter = new BusinessTypeListAdapter(this, types);
        int width = ScreenUtils.getScreenWidth(this);
        View popView;
        ListView typeListView;
        LayoutInflater lif = LayoutInflater.from(this);
        final View view = lif.inflate(R.layout.pop_business_type, null, false);
        typeListView = view.findViewById(R.id.pop_business_list);
        typeListView.setOnItemClickListener(this);
        typeListView.setAdapter(typeAdapter);
        popView = view;

        // Half the screen width; the final true makes the popup focusable so it takes key and
        // touch input while open.
        typePopup = new PopupWindow(popView, width / 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touchability lets a tap outside the popup
        // dismiss it.
        typePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        typePopup.setOutsideTouchable(true);

        typePopup.setTouchable(true);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.business_type_btn:
                // With no categories loaded yet, or after an earlier load failed, fetches them
                // with showPop true so the popup opens once data arrives.
                if (types == null || types.size() <= 0) {
                    loadTypes(true);
                } else {
                    typePopup.showAsDropDown(typeBtn);
                }
                break;
            case R.id.business_search_btn:
                pageNumber = 0;
                beans.clear();
                listAdapter.notifyDataSetChanged();
                keyword = searchEt.getText().toString();

                loadBusinessList(keyword, categoryId);
                break;
            case R.id.business_search_canel_btn:
                pageNumber = 0;
                beans.clear();
                listAdapter.notifyDataSetChanged();
                // Clearing the box makes keyword empty, so the reload keeps the current category
                // but drops the text filter.
                searchEt.setText("");
                keyword = searchEt.getText().toString();

                loadBusinessList(keyword, categoryId);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup list has no header row, so position indexes types directly, with position 0
        // being the id -1 entry.
        BusinessType type = types.get(position);
        categoryId = type.getId();
        typeBtn.setText(type.getName());
        pageNumber = 0;
        beans.clear();
        listAdapter.notifyDataSetChanged();
        // Picking a category also clears the search text, so the new category is loaded without a
        // keyword.
        searchEt.setText("");
        keyword = searchEt.getText().toString();
        loadBusinessList(keyword, categoryId);
        typePopup.dismiss();
    }

    public void loadTypes(boolean showPop) {
        showProgress();

        // The category request carries no body fields.
        BaseParam param = new BaseParam<>();

        RetrofitHolder.getInstance()
                .create(ApiService.class)
                .getHelpCategoryList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<BusinessTypeListBean>>() {
                    @Override
                    public void onNext(BaseResponse<BusinessTypeListBean> response) {
                        hideProgress();

                        final List<BusinessType> typeList = response.getData().getHelpCategoryList();
                        // Synthetic first entry; its id -1 makes loadBusinessList omit the
                        // category filter.
                        BusinessType type = new BusinessType(-1, "全部分类");
                        // Clearing first keeps repeated loads, such as a retry from the type
                        // button, from duplicating entries.
                        types.clear();
                        types.add(type);
                        types.addAll(typeList);

                        typeAdapter.notifyDataSetChanged();

                        if (showPop) {
                            typePopup.showAsDropDown(typeBtn);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription joins the activity's shared disposables together with
                        // the list requests.
                        disposables.add(d);
                    }

                    public void onComplete() {

                    }

                });
    }

    /**
     * Requests page pageNumber of size pageSize. Results are appended to beans, so
     * callers reset page and list first when starting over.
     */
    public void loadBusinessList(final String keywords, final Integer cateId) {
        showProgress();

        PBusinessConsultList select = new PBusinessConsultList();
        // Reads pageNumber at call time, so callers must set or reset it before calling.
        select.setPage(pageNumber);
        select.setSize(pageSize);
        select.setTitle(keywords);
        // Only -1 and null leave the filter unset; every other id, including the initial 0, is
        // sent.
        if (cateId != null && cateId != -1) {
            select.setHelpCategoryId(cateId);
        }
        BaseParam<PBusinessConsultList> param = new BaseParam<>(select);

        RetrofitHolder.getInstance()
                .create(ApiService.class)
                .getHelpList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<BusinessListBean>>() {
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<BusinessListBean> response) {
                        hideProgress();

                        // Overwritten by each page, so pull-up always checks the most recent total
                        // count.
                        listBean = response.getData();
                        final List<BusinessBean> recordList = response.getData().getHelpList();

                        // Appends rather than replaces, so pages accumulate until a caller clears
                        // beans.
                        beans.addAll(recordList);
                        listAdapter.notifyDataSetChanged();

                        mPullRefreshListView.onRefreshComplete();//You must call this method to finish the refresh.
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

                    public void onComplete() {

                    }

                });
    }


}
