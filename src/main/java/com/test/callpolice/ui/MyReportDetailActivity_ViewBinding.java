/*
 * Fills the activity's eighteen view fields by looking each up by id in the source view, and
 * clears them on unbind. Each lookup is required and typed: the id must be present and of the
 * declared class. The quoted field names are used only in the error message when a lookup fails.
 * unbind can run once: it nulls every field and then the target, so a second call throws
 * IllegalStateException.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class MyReportDetailActivity_ViewBinding<T extends MyReportDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Field assignments follow the screen's sections in order; the ids are used exactly as declared
   * in R, so they must match the layout's ids exactly.
   */
  public MyReportDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Report number, time and status header.
    target.noTv = Utils.findRequiredViewAsType(source, R.id.my_report_detail_no_tv, "field 'noTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.my_report_detail_time_tv, "field 'timeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_status_tv, "field 'statusTv'", TextView.class);
    // User block, which the activity hides for anonymous reports, then its three text fields.
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_user_layout, "field 'userLayout'", LinearLayout.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_user_name_tv, "field 'userNameTv'", TextView.class);
    target.userTelTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_user_tel_tv, "field 'userTelTv'", TextView.class);
    target.userIdNoTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_user_id_no_tv, "field 'userIdNoTv'", TextView.class);
    // Case target, address, time and content texts.
    target.caseTargetTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_case_target_tv, "field 'caseTargetTv'", TextView.class);
    target.caseAddressTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_case_address_tv, "field 'caseAddressTv'", TextView.class);
    target.caseTimeTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_case_time_tv, "field 'caseTimeTv'", TextView.class);
    target.caseContentTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_case_content_tv, "field 'caseContentTv'", TextView.class);
    // Voice icon, duration text and the play button that holds them.
    target.playVoiceIv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_play_voice_iv, "field 'playVoiceIv'", ImageView.class);
    target.voiceTimeTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_voice_time_tv, "field 'voiceTimeTv'", TextView.class);
    target.playVoiceBtn = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_play_voice_btn, "field 'playVoiceBtn'", LinearLayout.class);
    // Video container, thumbnail and duration label.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_video_layout, "field 'videoLayout'", RelativeLayout.class);
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_video_iv, "field 'videoIv'", ImageView.class);
    target.videoDurationTv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_video_duration_tv, "field 'videoDurationTv'", TextView.class);
    // Image grid, shown only when the report has images.
    target.imgGv = Utils.findRequiredViewAsType(source, R.id.my_reprot_detail_img_gv, "field 'imgGv'", GridView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call fails fast.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each view reference is dropped so the activity no longer holds the inflated views.
    target.noTv = null;
    target.timeTv = null;
    target.statusTv = null;
    target.userLayout = null;
    target.userNameTv = null;
    target.userTelTv = null;
    target.userIdNoTv = null;
    target.caseTargetTv = null;
    target.caseAddressTv = null;
    target.caseTimeTv = null;
    target.caseContentTv = null;
    target.playVoiceIv = null;
    target.voiceTimeTv = null;
    target.playVoiceBtn = null;
    target.videoLayout = null;
    target.videoIv = null;
    target.videoDurationTv = null;
    target.imgGv = null;

    // Clearing the target makes any later unbind call throw.
    this.target = null;
  }
}
