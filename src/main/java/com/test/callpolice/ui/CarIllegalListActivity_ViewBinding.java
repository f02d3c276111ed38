/*
 * Looks up the views of CarIllegalListActivity by id, assigns them to its package-visible fields,
 * and sets them back to null on unbind.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class CarIllegalListActivity_ViewBinding<T extends CarIllegalListActivity> implements Unbinder {
  protected T target;

  public CarIllegalListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view is not of the given
    // class; the quoted field name appears in that error message.
    target.editCarBtn = Utils.findRequiredViewAsType(source, R.id.car_illegal_list_edit_car_btn, "field 'editCarBtn'", TextView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.car_illegal_list_no_data_layout, "field 'noDataLayout'", RelativeLayout.class);
    target.haveDataLayout = Utils.findRequiredViewAsType(source, R.id.car_illegal_list_have_data_layout, "field 'haveDataLayout'", LinearLayout.class);
    target.secondTitleTv = Utils.findRequiredViewAsType(source, R.id.car_illegal_list_second_title_tv, "field 'secondTitleTv'", TextView.class);
    target.illegalLv = Utils.findRequiredViewAsType(source, R.id.car_illegal_list_illegal_lv, "field 'illegalLv'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editCarBtn = null;
    target.noDataLayout = null;
    target.haveDataLayout = null;
    target.secondTitleTv = null;
    target.illegalLv = null;

    this.target = null;
  }
}
