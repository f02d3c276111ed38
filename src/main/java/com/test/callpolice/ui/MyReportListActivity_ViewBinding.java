/*
 * Butter Knife binding for MyReportListActivity. The constructor finds the pull-to-refresh list by
 * id and stores it in the activity field, and unbind() clears it again.
 */
package com.test.callpolice.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;

public class MyReportListActivity_ViewBinding<T extends MyReportListActivity> implements Unbinder {
  protected T target;

  public MyReportListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted text names the field in
    // that error.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.my_report_list_listview, "field 'mPullRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRefreshListView = null;

    this.target = null;
  }
}
