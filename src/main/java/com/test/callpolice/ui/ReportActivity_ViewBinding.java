/*
 * Connects ReportActivity's @BindView fields to the views of its inflated layout and lets go of
 * them again. The constructor first lets the base binder bind the fields of BaseAudioActivity,
 * then looks up each view by its id and assigns it with a type check. unbind runs the base unbind
 * and then sets every field assigned here back to null. These direct assignments are why the
 * activity's bound fields are not private.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.test.callpolice.R;

/**
 * Generic in T, so a subclass of ReportActivity can reuse this binder and add its own fields.
 */
public class ReportActivity_ViewBinding<T extends ReportActivity> extends BaseAudioActivity_ViewBinding<T> {
    public ReportActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type; the description string only names the field in that error message.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.report_scrollview, "field 'mScrollView'", ScrollView.class);
        target.realNameYesRb = Utils.findRequiredViewAsType(source, R.id.report_real_name_yes_rb, "field 'realNameYesRb'", RadioButton.class);
        target.realNameNoRb = Utils.findRequiredViewAsType(source, R.id.report_real_name_no_rb, "field 'realNameNoRb'", RadioButton.class);
        target.reportTypeTv = Utils.findRequiredViewAsType(source, R.id.report_report_type_tv, "field 'reportTypeTv'", TextView.class);
        target.reportTypeBtn = Utils.findRequiredViewAsType(source, R.id.report_report_type_btn, "field 'reportTypeBtn'", RelativeLayout.class);
        target.reportTargetEt = Utils.findRequiredViewAsType(source, R.id.report_report_target_et, "field 'reportTargetEt'", EditText.class);
        target.matterPlaceEt = Utils.findRequiredViewAsType(source, R.id.report_matter_place_et, "field 'matterPlaceEt'", EditText.class);
        target.getPlaceBtn = Utils.findRequiredViewAsType(source, R.id.report_get_place_btn, "field 'getPlaceBtn'", ImageView.class);
        target.matterTimeTv = Utils.findRequiredViewAsType(source, R.id.report_matter_time_tv, "field 'matterTimeTv'", TextView.class);
        target.reporterTv = Utils.findRequiredViewAsType(source, R.id.report_reporter_tv, "field 'reporterTv'", TextView.class);
        target.reporterPhoneTv = Utils.findRequiredViewAsType(source, R.id.report_reporter_phone_tv, "field 'reporterPhoneTv'", TextView.class);
        target.realInfoLayout = Utils.findRequiredViewAsType(source, R.id.report_real_info_layout, "field 'realInfoLayout'", LinearLayout.class);
        target.reportContentEt = Utils.findRequiredViewAsType(source, R.id.report_report_content_et, "field 'reportContentEt'", EditText.class);
        target.uploadAudioBtn = Utils.findRequiredViewAsType(source, R.id.report_upload_audio_btn, "field 'uploadAudioBtn'", LinearLayout.class);
        target.uploadAudioFinishLayout = Utils.findRequiredViewAsType(source, R.id.report_upload_audio_finish_layout, "field 'uploadAudioFinishLayout'", LinearLayout.class);
        target.audioTimeTv = Utils.findRequiredViewAsType(source, R.id.report_upload_audio_finish_time_tv, "field 'audioTimeTv'", TextView.class);
        target.deleteAudioBtn = Utils.findRequiredViewAsType(source, R.id.report_upload_audio_finish_delete_btn, "field 'deleteAudioBtn'", ImageView.class);
        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.report_submit_btn, "field 'submitBtn'", TextView.class);
        target.callNowBtn = Utils.findRequiredViewAsType(source, R.id.report_call_now_btn, "field 'callNowBtn'", TextView.class);
        target.playVoiceBtn = Utils.findRequiredViewAsType(source, R.id.report_play_voice_btn, "field 'playVoiceBtn'", LinearLayout.class);
        target.playVoiceIv = Utils.findRequiredViewAsType(source, R.id.report_play_voice_iv, "field 'playVoiceIv'", ImageView.class);

        // The two grids are bound like the other views; initData later gives each one its adapter.
        target.imgGv = Utils.findRequiredViewAsType(source, R.id.report_upload_img_gv, "field 'imgGv'", GridView.class);
        target.videoGv = Utils.findRequiredViewAsType(source, R.id.report_upload_video_gv, "field 'videoGv'", GridView.class);
    }

    @Override
    public void unbind() {
        // Read into a local first, since the base unbind may clear this.target before the fields
        // below are reset.
        T target = this.target;
        super.unbind();

        // Clearing the fields drops the activity's references to the views of the layout.
        target.mScrollView = null;
        target.realNameYesRb = null;
        target.realNameNoRb = null;
        target.reportTypeTv = null;
        target.reportTypeBtn = null;
        target.reportTargetEt = null;
        target.matterPlaceEt = null;
        target.getPlaceBtn = null;
        target.matterTimeTv = null;
        target.reporterTv = null;
        target.reporterPhoneTv = null;
        target.realInfoLayout = null;
        target.reportContentEt = null;
        target.uploadAudioBtn = null;
        target.uploadAudioFinishLayout = null;
        target.audioTimeTv = null;
        target.deleteAudioBtn = null;
        target.submitBtn = null;
        target.callNowBtn = null;
        target.playVoiceBtn = null;
        target.playVoiceIv = null;

        target.imgGv = null;
        target.videoGv = null;
    }
}
