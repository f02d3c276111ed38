/*
 * Binds the detail screen's toolbar title, heading, date and WebView fields by id, throwing an
 * exception if any view is missing or of the wrong type. unbind nulls all four fields and throws
 * if it is called a second time.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class BusinessDetailActivity_ViewBinding<T extends BusinessDetailActivity> implements Unbinder {
  protected T target;

  public BusinessDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.infoTitleTv = Utils.findRequiredViewAsType(source, R.id.message_detail_info_title_tv, "field 'infoTitleTv'", TextView.class);
    target.infoTimeTv = Utils.findRequiredViewAsType(source, R.id.message_detail_info_time_tv, "field 'infoTimeTv'", TextView.class);
    // The WebView must be bound here before BusinessDetailActivity's initData configures it.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.message_detail_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.infoTitleTv = null;
    target.infoTimeTv = null;
    target.mWebView = null;

    this.target = null;
  }
}
