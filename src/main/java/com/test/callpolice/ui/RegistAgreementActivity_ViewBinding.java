/*
 * Binds the agreement screen's single WebView field from the layout and clears it on unbind, which
 * may run only once.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

/**
 * 注册协议展示页的视图绑定
 */
public class RegistAgreementActivity_ViewBinding<T extends RegistAgreementActivity> implements Unbinder {
    protected T target;

    public RegistAgreementActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if the layout has no view with this id or that view is not a WebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.regist_agreement_webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;

        // Clearing target makes a second unbind throw.
        this.target = null;
    }
}
