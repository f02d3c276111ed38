/*
 * Binds BusinessConsultActivity's six view fields to the views with matching ids in source, and
 * clears them again on unbind. findRequiredViewAsType throws an exception naming the field when a
 * view is missing or has another type. unbind may run only once, because the second call finds
 * target null and throws.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;

public class BusinessConsultActivity_ViewBinding<T extends BusinessConsultActivity> implements Unbinder {
  protected T target;

  public BusinessConsultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id here must match the @BindView id on the field it fills; the quoted text only names
    // the field in the error message.
    target.typeBtn = Utils.findRequiredViewAsType(source, R.id.business_type_btn, "field 'typeBtn'", TextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.business_search_et, "field 'searchEt'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.business_search_btn, "field 'searchBtn'", ImageView.class);
    target.canelBtn = Utils.findRequiredViewAsType(source, R.id.business_search_canel_btn, "field 'canelBtn'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.business_listview, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.business_no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeBtn = null;
    target.searchEt = null;
    target.searchBtn = null;
    target.canelBtn = null;
    target.mPullRefreshListView = null;
    target.noDataTv = null;

    this.target = null;
  }
}
