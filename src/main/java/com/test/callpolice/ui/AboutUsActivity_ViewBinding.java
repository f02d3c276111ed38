/*
 * Binds AboutUsActivity's version text and WebView by id when built, and ButterKnife fails if
 * either is missing or of the wrong type. unbind nulls both views and the target, so a second call
 * throws IllegalStateException.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_us_version_tv, "field 'versionTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.regist_agreement_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionTv = null;
    target.mWebView = null;

    this.target = null;
  }
}
