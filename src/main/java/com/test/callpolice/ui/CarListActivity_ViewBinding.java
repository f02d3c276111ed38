/*
 * Looks up CarListActivity's title button, list and empty-list text by id and assigns them to its
 * fields; unbind sets them back to null.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class CarListActivity_ViewBinding<T extends CarListActivity> implements Unbinder {
  protected T target;

  public CarListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.car_list_title_right_btn, "field 'titleRightBtn'", TextView.class);
    // Each lookup throws if the id is not in the layout or the view has a different class.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.car_list_listview, "field 'mListView'", ListView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.car_list_no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleRightBtn = null;
    target.mListView = null;
    target.noDataTv = null;

    this.target = null;
  }
}
