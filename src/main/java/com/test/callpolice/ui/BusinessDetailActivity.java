/*
 * Shows one help entry. initData reads the entry id and toolbar title from the launching intent,
 * sets up the WebView, and then calls loadDetail. loadDetail requests the entry, and its success
 * callback fills the heading, the date and the HTML body. The callback writes into the bound views
 * and the configured WebView, so the set-up steps in initData must come first.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PMessageDetail;
import com.test.callpolice.net.response.BusinessBean;
import com.test.callpolice.ui.view.CustomWebViewClient;
import com.test.callpolice.util.Logger;

public class BusinessDetailActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.message_detail_info_title_tv)
    TextView infoTitleTv;

    @BindView(R.id.message_detail_info_time_tv)
    TextView infoTimeTv;

    @BindView(R.id.message_detail_webview)
    WebView mWebView;

    /**
     * Defaults to 0 when the intent has no id extra, and that 0 is still sent as the request id.
     */
    private int businessId;

    private BusinessBean detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initData() {
        // These keys match the ones BusinessConsultActivity puts when it opens this screen.
        businessId = getIntent().getIntExtra("JUMP_KEY_BUSINESS_DETIAL_ID", 0);
        String toolbarTitle = getIntent().getStringExtra("JUMP_KEY_BUSINESS_DETIAL_TITLE");
        titleTv.setText(toolbarTitle);

        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // Uses cached resources whenever they exist, even if expired, and goes to the network only
        // when nothing is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        loadDetail(businessId);
    }

    public void loadDetail(int id) {
        showProgress();

        PMessageDetail select = new PMessageDetail();
        select.setId(id);
        BaseParam<PMessageDetail> param = new BaseParam<>(select);

        RetrofitHolder.getInstance()
                .create(ApiService.class)
                .getHelpDetail(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(
                ))
                .subscribe(new Observer<BaseResponse<BusinessBean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<BusinessBean> response) {
                        hideProgress();

                        // Kept in a field; the heading, date and body views are all filled from
                        // this one response.
                        detail = response.getData();
                        infoTitleTv.setText(detail.getTitle());
                        infoTimeTv.setText(detail.getDate());
                        // The body is an HTML string rendered directly; with a null base URL there
                        // is no page address for relative links to resolve against.
                        mWebView.loadDataWithBaseURL(null, detail.getContent(), "text/html", "utf-8", null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                });
    }
}
