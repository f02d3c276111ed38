/*
 * Agreement screen that fetches the registration protocol text from the server and shows it as
 * HTML in a WebView. initData sets the WebView's default encoding and turns on JavaScript before
 * starting the request, so the view is configured by the time content arrives. The request sends
 * an empty BaseParam, runs on the IO scheduler and delivers its result on the main thread, where
 * the progress indicator is hidden and the HTML is loaded.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.webkit.WebView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.RegistAgreementBean;
import com.test.callpolice.util.Logger;

/**
 * 注册协议展示页
 */
public class RegistAgreementActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_agreement;
    }

    @Override
    protected void initData() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        loadAgreement();
    }

    @BindView(R.id.regist_agreement_webview)
    WebView mWebView;

    protected void loadAgreement() {
        // Progress stays visible until onSuccess; failures are passed to handleError.
        showProgress();
        RetrofitHolder.getInstance().create(ApiService.class)
                .getRegisterProtocol(new BaseParam<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {
                        // The raw Observer yields Object, so the response is cast to BaseResponse
                        // before use.
                        onSuccess((BaseResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onSuccess(BaseResponse<RegistAgreementBean> response) {
                        hideProgress();
                        RegistAgreementBean agreementBean = response.getData();
                        // With a null base URL the HTML is loaded as a standalone page; MIME type
                        // and encoding are given explicitly, and the trailing null is the history
                        // URL.
                        mWebView.loadDataWithBaseURL(null, agreementBean.getRegisterProtocol(), "text/html", "utf-8", null);
                    }
                });
    }


}
