/*
 * Fills the number, type, status and time TextViews of a MyCallListAdapter.ViewHolder from a row
 * view when ButterKnife.bind runs in the holder's constructor. unbind nulls the four fields and
 * then the target, and that null target makes a second unbind throw IllegalStateException.
 */
package com.test.callpolice.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class MyCallListAdapter$ViewHolder_ViewBinding<T extends MyCallListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MyCallListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming its field, if the row layout has no view with the id.
    target.noTv = Utils.findRequiredViewAsType(source, R.id.item_my_call_list_no_tv, "field 'noTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.item_my_call_list_type_tv, "field 'typeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.item_my_call_list_status_tv, "field 'statusTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_my_call_list_time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noTv = null;
    target.typeTv = null;
    target.statusTv = null;
    target.timeTv = null;

    this.target = null;
  }
}
