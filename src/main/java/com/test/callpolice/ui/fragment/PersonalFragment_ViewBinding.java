/*
 * Connects PersonalFragment's annotated view fields to views in its inflated layout, and later
 * releases them. The constructor looks up each id in the source view and assigns the result to the
 * matching field on the target. unbind sets those fields back to null and drops the target, so it
 * can run only once per binding.
 */
package com.test.callpolice.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.test.callpolice.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
	protected T target;

	public PersonalFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent from source or the view is not of the given
		// class. The quoted field name is used in that error message.
		target.headIv = Utils.findRequiredViewAsType(source, R.id.personal_fragment_head_iv, "field 'headIv'", ImageView.class);
		target.infoBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_info_layout, "field 'infoBtn'", LinearLayout.class);
		target.nameTv = Utils.findRequiredViewAsType(source, R.id.personal_fragment_name_tv, "field 'nameTv'", TextView.class);
		target.telTv = Utils.findRequiredViewAsType(source, R.id.personal_fragment_tel_tv, "field 'telTv'", TextView.class);
		target.myCallPoliceBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_my_call_police_btn, "field 'myCallPoliceBtn'", LinearLayout.class);
		target.myReportBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_my_report_btn, "field 'myReportBtn'", LinearLayout.class);
		target.editInfoBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_edit_info_btn, "field 'editInfoBtn'", LinearLayout.class);
		target.resetPassBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_reset_pass_btn, "field 'resetPassBtn'", LinearLayout.class);
		target.exitEntryBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_exit_entry_btn, "field 'exitEntryBtn'", LinearLayout.class);
		target.aboutUsBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_about_us_btn, "field 'aboutUsBtn'", LinearLayout.class);
		target.feedbackBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_feedback_btn, "field 'feedbackBtn'", LinearLayout.class);
		target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.personal_fragment_logout_btn, "field 'logoutBtn'", TextView.class);
		target.logoutLayout = Utils.findRequiredViewAsType(source, R.id.personal_fragment_logout_layout, "field 'logoutLayout'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws rather than doing nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Nulling the fields stops the fragment from holding views of a destroyed layout. Code
		// that touches these fields after unbind gets a NullPointerException.
		target.headIv = null;
		target.infoBtn = null;
		target.nameTv = null;
		target.telTv = null;
		target.myCallPoliceBtn = null;
		target.myReportBtn = null;
		target.editInfoBtn = null;
		target.resetPassBtn = null;
		target.exitEntryBtn = null;
		target.aboutUsBtn = null;
		target.feedbackBtn = null;
		target.logoutBtn = null;
		target.logoutLayout = null;

		// Dropping the target also marks this binding as used, which is what the check above
		// tests.
		this.target = null;
	}
}
