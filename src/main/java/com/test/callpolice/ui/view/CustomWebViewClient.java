/*
 * Loads every followed link into the same WebView and returns true, telling the WebView the load
 * is already handled.
 */
package com.test.callpolice.ui.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接在当前WebView中打开，不跳转外部浏览器
 */
public class CustomWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
