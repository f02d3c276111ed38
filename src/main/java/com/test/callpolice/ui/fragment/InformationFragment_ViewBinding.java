/*
 * Connects InformationFragment's list and empty-text fields to views in the given layout, and
 * clears them again on unbind.
 */
package com.test.callpolice.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;

public class InformationFragment_ViewBinding<T extends InformationFragment> implements Unbinder {
  protected T target;

  public InformationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at bind time if either id is missing or has another view type.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.message_fragment_listview, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.message_fragment_no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRefreshListView = null;
    target.noDataTv = null;

    this.target = null;
  }
}
