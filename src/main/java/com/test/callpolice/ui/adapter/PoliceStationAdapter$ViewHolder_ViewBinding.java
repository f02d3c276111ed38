/*
 * Binds and later clears the four TextView fields of a PoliceStationAdapter row holder from a row
 * view, following ButterKnife's Unbinder contract.
 */
package com.test.callpolice.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class PoliceStationAdapter$ViewHolder_ViewBinding<T extends PoliceStationAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup uses findRequiredViewAsType. If the row layout lacks one of these ids, or holds a
   * view of another type there, binding fails here with the quoted field name in the error.
   */
  public PoliceStationAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_police_station_list_title_tv, "field 'titleTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.item_police_station_list_info_tv, "field 'infoTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.item_police_station_list_phone_tv, "field 'phoneTv'", TextView.class);
    target.routeBtn = Utils.findRequiredViewAsType(source, R.id.item_police_station_list_route_btn, "field 'routeBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.infoTv = null;
    target.phoneTv = null;
    target.routeBtn = null;

    this.target = null;
  }
}
