/*
 * Fills the car-number and engine-number TextViews of a CarListAdapter.ViewHolder from a row view
 * when ButterKnife.bind runs in the holder's constructor. unbind nulls both fields and then the
 * target, so a second call throws.
 */
package com.test.callpolice.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class CarListAdapter$ViewHolder_ViewBinding<T extends CarListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CarListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the row has no view with this id.
    target.carNoTv = Utils.findRequiredViewAsType(source, R.id.item_car_list_car_no_tv, "field 'carNoTv'", TextView.class);
    target.engineNoTv = Utils.findRequiredViewAsType(source, R.id.item_car_list_engine_no_tv, "field 'engineNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.carNoTv = null;
    target.engineNoTv = null;

    this.target = null;
  }
}
