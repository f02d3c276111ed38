/*
 * Fills the six TextView fields of a CarIllegalListAdapter.ViewHolder from an inflated row, and
 * clears them again on unbind. ButterKnife.bind, called in the holder's constructor, finds this
 * class by its name and calls the constructor with the holder and the row.
 */
package com.test.callpolice.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class CarIllegalListAdapter$ViewHolder_ViewBinding<T extends CarIllegalListAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the holder only between construction and unbind. Null afterwards marks the bindings as
   * cleared.
   */
  protected T target;

  public CarIllegalListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the row layout has no
    // view with the id. A view that is not a TextView fails the cast.
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.item_car_illegal_list_address_tv, "field 'addressTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_car_illegal_list_content_tv, "field 'contentTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_car_illegal_list_time_tv, "field 'timeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.item_car_illegal_list_status_tv, "field 'statusTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.item_car_illegal_list_amount_tv, "field 'amountTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.item_car_illegal_list_score_tv, "field 'scoreTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addressTv = null;
    target.contentTv = null;
    target.timeTv = null;
    target.statusTv = null;
    target.amountTv = null;
    target.scoreTv = null;

    this.target = null;
  }
}
