/*
 * Fills the number, target, type, status and time TextViews of a MyReportListAdapter.ViewHolder
 * from a row view. ButterKnife.bind in the holder's constructor reaches this constructor. unbind
 * clears all five fields before the target, and the null target then makes any further unbind
 * throw IllegalStateException.
 */
package com.test.callpolice.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class MyReportListAdapter$ViewHolder_ViewBinding<T extends MyReportListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MyReportListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.noTv = Utils.findRequiredViewAsType(source, R.id.item_my_report_list_no_tv, "field 'noTv'", TextView.class);
    // Each lookup throws IllegalStateException naming its field if the row layout lacks the id, so
    // item_my_report_list must keep all five views.
    target.targetTv = Utils.findRequiredViewAsType(source, R.id.item_my_report_list_target_tv, "field 'targetTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.item_my_report_list_type_tv, "field 'typeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.item_my_report_list_status_tv, "field 'statusTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_my_report_list_time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noTv = null;
    target.targetTv = null;
    target.typeTv = null;
    target.statusTv = null;
    target.timeTv = null;

    this.target = null;
  }
}
