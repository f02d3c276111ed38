/*
 * Binds and clears the title, time, info, image and more-info views of a WantedAdapter row holder,
 * using ids from the message list row layout.
 */
package com.test.callpolice.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class WantedAdapter$ViewHolder_ViewBinding<T extends WantedAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each of the five lookups is required and type-checked, so a missing id or wrong view type
   * fails binding and names the field.
   */
  public WantedAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_message_list_title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_message_list_time_tv, "field 'timeTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.item_message_list_info_tv, "field 'infoTv'", TextView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.item_message_list_img_iv, "field 'imgIv'", ImageView.class);
    target.moreInfoBtn = Utils.findRequiredViewAsType(source, R.id.item_message_list_more_info_tv, "field 'moreInfoBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.timeTv = null;
    target.infoTv = null;
    target.imgIv = null;
    target.moreInfoBtn = null;

    this.target = null;
  }
}
