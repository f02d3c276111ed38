/*
 * Shows one message in full: it reads the message id and title from the launching intent, sets up
 * a WebView, then fetches the message. When the response arrives, the title and date fill the text
 * views and the HTML body is loaded into the WebView. Network work runs on the io scheduler and
 * the UI updates run on the main thread.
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
import com.test.callpolice.net.response.MessageDetailBean;
import com.test.callpolice.ui.view.CustomWebViewClient;
import com.test.callpolice.util.Logger;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.message_detail_info_title_tv)
    TextView infoTitleTv;

    @BindView(R.id.message_detail_info_time_tv)
    TextView infoTimeTv;

    @BindView(R.id.message_detail_webview)
    WebView mWebView;

    /**
     * Taken from the intent in initData; it is 0 when the extra is absent.
     */
    private int messageId;

    /**
     * Holds the last fetched detail; it stays null until onNext runs.
     */
    private MessageDetailBean messageDetail;

    /**
     * Shows progress before the request, and onNext hides it. The id is wrapped in a
     * PMessageDetail inside a BaseParam; errors are logged and passed to handleError.
     */
    public void loadMessageDetail(int messageId) {
        showProgress();
        PMessageDetail pMessageDetail = new PMessageDetail();
        pMessageDetail.setId(messageId);
        BaseParam<PMessageDetail> param = new BaseParam<>(pMessageDetail);

        RetrofitHolder.getInstance().create(ApiService.class)
                .getNewsDetail(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<MessageDetailBean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<MessageDetailBean> baseResponse) {
                        hideProgress();
                        messageDetail = baseResponse.getData();

                        infoTitleTv.setText(messageDetail.getTitle());
                        infoTimeTv.setText(messageDetail.getDate());
                        // The content is loaded as an HTML string with a null base URL, so
                        // relative links in it have no page address to resolve against.
                        mWebView.loadDataWithBaseURL(null, messageDetail.getContent(), "text/html", "utf-8", null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initData() {
        // The title extra may be absent, in which case the title view gets null.
        messageId = getIntent().getIntExtra("JUMP_KEY_MESSAGE_DETIAL_ID", 0);
        String title = getIntent().getStringExtra("JUMP_KEY_MESSAGE_DETIAL_TITLE");

        titleTv.setText(title);

        mWebView.setWebViewClient(new CustomWebViewClient());
        // Narrow-columns layout fits text to the screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 设置默认的文本编码名称
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they are expired and goes to the
        // network only on a cache miss.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 设置滚动条不显示
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // Loading starts only after the WebView settings are applied, so the response is rendered
        // with them.
        loadMessageDetail(messageId);
    }

}
