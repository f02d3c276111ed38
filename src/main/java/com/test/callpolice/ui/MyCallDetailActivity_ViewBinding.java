/*
 * Connects MyCallDetailActivity's call, user and case text fields and its ScrollInnerListView to
 * views found by id in the given root. On unbind it nulls every one of them. Each lookup is a
 * required one, so a layout missing any of the eleven ids fails at bind time, and the field
 * description string is used in the error. The typed lookups also check that the view matches the
 * declared class, such as TextView or ScrollInnerListView.
 */
package com.test.callpolice.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;
import com.test.callpolice.ui.view.ScrollInnerListView;

public class MyCallDetailActivity_ViewBinding<T extends MyCallDetailActivity> implements Unbinder {
  protected T target;

  public MyCallDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.noTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_no_tv, "field 'noTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_time_tv, "field 'timeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_status_tv, "field 'statusTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_user_name_tv, "field 'userNameTv'", TextView.class);
    target.userTelTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_user_tel_tv, "field 'userTelTv'", TextView.class);
    target.userIdNoTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_user_id_no_tv, "field 'userIdNoTv'", TextView.class);
    target.caseAcceptTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_case_accept_tv, "field 'caseAcceptTv'", TextView.class);
    target.caseTypeTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_case_type_tv, "field 'caseTypeTv'", TextView.class);
    target.caseAddressTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_case_address_tv, "field 'caseAddressTv'", TextView.class);
    target.caseContentTv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_case_content_tv, "field 'caseContentTv'", TextView.class);
    // The chat list is looked up as a ScrollInnerListView, the same type the activity declares for
    // chatLv.
    target.chatLv = Utils.findRequiredViewAsType(source, R.id.my_call_detail_chat_lv, "field 'chatLv'", ScrollInnerListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noTv = null;
    target.timeTv = null;
    target.statusTv = null;
    target.userNameTv = null;
    target.userTelTv = null;
    target.userIdNoTv = null;
    target.caseAcceptTv = null;
    target.caseTypeTv = null;
    target.caseAddressTv = null;
    target.caseContentTv = null;
    target.chatLv = null;

    // Clearing target after the fields makes this binding single-use; a later unbind fails on the
    // check above.
    this.target = null;
  }
}
