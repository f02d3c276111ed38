/*
 * Fills the title, time, info and more-info TextViews and the image ImageView of a
 * MessageAdapter.ViewHolder from a row view. ButterKnife.bind reaches this constructor from the
 * holder's constructor. unbind nulls all five fields and then the target, so calling it twice
 * throws.
 */
package com.test.callpolice.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class MessageAdapter$ViewHolder_ViewBinding<T extends MessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_message_list_title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_message_list_time_tv, "field 'timeTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.item_message_list_info_tv, "field 'infoTv'", TextView.class);
    // This is the only lookup cast to ImageView. The other four must be TextViews, and a type
    // mismatch fails the cast.
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.item_message_list_img_iv, "field 'imgIv'", ImageView.class);
    target.moreInfoBtn = Utils.findRequiredViewAsType(source, R.id.item_message_list_more_info_tv, "field 'moreInfoBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target field doubles as the flag that the bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.timeTv = null;
    target.infoTv = null;
    target.imgIv = null;
    target.moreInfoBtn = null;

    this.target = null;
  }
}
