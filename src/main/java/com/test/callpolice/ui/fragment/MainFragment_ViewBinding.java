/*
 * Binds each of MainFragment's view fields to the view with the matching id in the given layout,
 * and clears them all on unbind. MainFragment's setup code reads these fields, so the constructor
 * has to run first, and unbind may run only once.
 */
package com.test.callpolice.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws when an id is missing from the layout or the view has another
   * type, so a mismatched layout fails here instead of leaving a field null.
   */
  public MainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topImgIv = Utils.findRequiredViewAsType(source, R.id.main_fragment_top_img_iv, "field 'topImgIv'", ImageView.class);
    target.authTv = Utils.findRequiredViewAsType(source, R.id.main_fragment_auth_tv, "field 'authTv'", TextView.class);
    target.authHintTv = Utils.findRequiredViewAsType(source, R.id.main_fragment_to_auth_tv, "field 'authHintTv'", TextView.class);
    target.toAuthBtn = Utils.findRequiredViewAsType(source, R.id.main_fragment_auth_btn, "field 'toAuthBtn'", RelativeLayout.class);
    target.callPoliceBtn = Utils.findRequiredViewAsType(source, R.id.main_fragment_call_police_btn, "field 'callPoliceBtn'", RelativeLayout.class);
    target.reportBtn = Utils.findRequiredViewAsType(source, R.id.main_fragment_report_btn, "field 'reportBtn'", LinearLayout.class);
    target.noticeBtn = Utils.findRequiredViewAsType(source, R.id.main_fragment_notice_btn, "field 'noticeBtn'", LinearLayout.class);
    target.consultBtn = Utils.findRequiredViewAsType(source, R.id.main_fragment_consult_btn, "field 'consultBtn'", LinearLayout.class);
    target.convenientBtn = Utils.findRequiredViewAsType(source, R.id.main_fragment_convenient_btn, "field 'convenientBtn'", LinearLayout.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.main_fragment_hot_layout, "field 'hotLayout'", LinearLayout.class);
    target.wantedNoticeTs = Utils.findRequiredViewAsType(source, R.id.main_fragment_wanted_notice_ts, "field 'wantedNoticeTs'", TextSwitcher.class);
    target.wantedNoticeTs2 = Utils.findRequiredViewAsType(source, R.id.main_fragment_wanted_notice_2_ts, "field 'wantedNoticeTs2'", TextSwitcher.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.main_fragment_title_right_btn, "field 'titleRightBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target marks bindings already cleared, so a second unbind call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topImgIv = null;
    target.authTv = null;
    target.authHintTv = null;
    target.toAuthBtn = null;
    target.callPoliceBtn = null;
    target.reportBtn = null;
    target.noticeBtn = null;
    target.consultBtn = null;
    target.convenientBtn = null;
    target.hotLayout = null;
    // Nulling the two switcher fields ends the loop in MainFragment's NoticeThread, which checks
    // them before each pass; a sleeping thread stops after its current wait.
    target.wantedNoticeTs = null;
    target.wantedNoticeTs2 = null;
    target.titleRightBtn = null;

    this.target = null;
  }
}
