package com.test.callpolice.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.message_viewpager, "field 'viewPager'", ViewPager.class);
    target.tabWantedLayout = Utils.findRequiredView(source, R.id.message_tab_btn_wanted_layout, "field 'tabWantedLayout'");
    target.tabInformationLayout = Utils.findRequiredView(source, R.id.message_tab_btn_information_layout, "field 'tabInformationLayout'");
    target.tabNoticeLayout = Utils.findRequiredView(source, R.id.message_tab_btn_notice_layout, "field 'tabNoticeLayout'");
    target.tabRemindLayout = Utils.findRequiredView(source, R.id.message_tab_btn_remind_layout, "field 'tabRemindLayout'");
    target.tabWantedTv = Utils.findRequiredViewAsType(source, R.id.message_tab_btn_wanted, "field 'tabWantedTv'", TextView.class);
    target.tabInformationTv = Utils.findRequiredViewAsType(source, R.id.message_tab_btn_information, "field 'tabInformationTv'", TextView.class);
    target.tabNoticeTv = Utils.findRequiredViewAsType(source, R.id.message_tab_btn_notice, "field 'tabNoticeTv'", TextView.class);
    target.tabRemindTv = Utils.findRequiredViewAsType(source, R.id.message_tab_btn_remind, "field 'tabRemindTv'", TextView.class);
    target.indicatorWanted = Utils.findRequiredView(source, R.id.message_tab_indicator_wanted, "field 'indicatorWanted'");
    target.indicatorInfomation = Utils.findRequiredView(source, R.id.message_tab_indicator_information, "field 'indicatorInfomation'");
    target.indicatorNotice = Utils.findRequiredView(source, R.id.message_tab_indicator_notice, "field 'indicatorNotice'");
    target.indicatorRemind = Utils.findRequiredView(source, R.id.message_tab_indicator_remind, "field 'indicatorRemind'");
    target.redPointWanted = Utils.findRequiredView(source, R.id.message_tab_red_point_wanted, "field 'redPointWanted'");
    target.redPointInformation = Utils.findRequiredView(source, R.id.message_tab_red_point_information, "field 'redPointInformation'");
    target.redPointNotice = Utils.findRequiredView(source, R.id.message_tab_red_point_notice, "field 'redPointNotice'");
    target.redPointRemind = Utils.findRequiredView(source, R.id.message_tab_red_point_remind, "field 'redPointRemind'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tabWantedLayout = null;
    target.tabInformationLayout = null;
    target.tabNoticeLayout = null;
    target.tabRemindLayout = null;
    target.tabWantedTv = null;
    target.tabInformationTv = null;
    target.tabNoticeTv = null;
    target.tabRemindTv = null;
    target.indicatorWanted = null;
    target.indicatorInfomation = null;
    target.indicatorNotice = null;
    target.indicatorRemind = null;
    target.redPointWanted = null;
    target.redPointInformation = null;
    target.redPointNotice = null;
    target.redPointRemind = null;

    this.target = null;
  }
}
