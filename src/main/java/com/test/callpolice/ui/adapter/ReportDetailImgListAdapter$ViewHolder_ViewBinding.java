/*
 * Binds and clears the four view fields of a ReportDetailImgListAdapter grid cell holder: the
 * delete container, the image, the video icon and the duration label.
 */
package com.test.callpolice.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class ReportDetailImgListAdapter$ViewHolder_ViewBinding<T extends ReportDetailImgListAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  /**
   * Each view is required and type-checked, so the cell layout must supply all four ids with these
   * view types, or binding fails and names the field.
   */
  public ReportDetailImgListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.delBtn = Utils.findRequiredViewAsType(source, R.id.item_report_img_gv_del_btn, "field 'delBtn'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_gv_image, "field 'image'", ImageView.class);
    target.videoPlayIcon = Utils.findRequiredViewAsType(source, R.id.item_gv_video_icon_iv, "field 'videoPlayIcon'", ImageView.class);
    target.videoDurationTv = Utils.findRequiredViewAsType(source, R.id.item_gv_video_duration_tv, "field 'videoDurationTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.delBtn = null;
    target.image = null;
    target.videoPlayIcon = null;
    target.videoDurationTv = null;

    this.target = null;
  }
}
