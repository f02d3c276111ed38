/*
 * Shows the app version in a text view and loads the server's about-us HTML into a WebView.
 * initData fills the version label, sets the WebView to UTF-8 with JavaScript on, then calls
 * loadAboutUs. loadAboutUs shows progress, runs the request on an IO thread and handles the result
 * on the main thread.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.AboutUsBean;
import com.test.callpolice.util.Logger;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.about_us_version_tv)
    TextView versionTv;
    @BindView(R.id.regist_agreement_webview)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {
        String template = getString(R.string.about_us_version);
        // The version name from PoliceApplication is substituted into the format placeholder of
        // the about_us_version string resource.
        String versionText = String.format(template, PoliceApplication.versionName);
        versionTv.setText(versionText);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        loadAboutUs();
    }

    protected void loadAboutUs() {
        showProgress();

        RetrofitHolder.getInstance()
                .create(ApiService.class)
                .getAboutUs(new BaseParam<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so each item arrives as Object and is cast to the
                        // about-us response type before handling.
                        onSuccess((BaseResponse<AboutUsBean>) o);
                    }

                    public void onSuccess(BaseResponse<AboutUsBean> response) {
                        AboutUsActivity.this.hideProgress();
                        AboutUsBean aboutUsBean = response.getData();
                        // A null base URL loads the HTML as a standalone document, decoded as
                        // UTF-8 to match the WebView default set in initData.
                        mWebView.loadDataWithBaseURL(null, aboutUsBean.getAboutus(), "text/html", "utf-8", null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        // Errors go to the base activity's handleError; hideProgress is called
                        // here only on the success path.
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
