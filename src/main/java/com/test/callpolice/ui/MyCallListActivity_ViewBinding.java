/*
 * Binds the activity's pull-to-refresh list view from the source view when constructed and clears
 * that field on unbind. A second unbind finds the target already null and throws
 * IllegalStateException.
 */
package com.test.callpolice.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;

public class MyCallListActivity_ViewBinding<T extends MyCallListActivity> implements Unbinder {
  protected T target;

  public MyCallListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.my_call_list_listview, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRefreshListView = null;

    this.target = null;
  }
}
