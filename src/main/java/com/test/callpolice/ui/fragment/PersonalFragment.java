package com.test.callpolice.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseLazyloadFragment;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.ui.AboutUsActivity;
import com.test.callpolice.ui.EditUserInfoActivity;
import com.test.callpolice.ui.ExitEntryActivity;
import com.test.callpolice.ui.FeedbackActivity;
import com.test.callpolice.ui.LoginPasswardActivity;
import com.test.callpolice.ui.MainActivity;
import com.test.callpolice.ui.MyCallListActivity;
import com.test.callpolice.ui.MyReportListActivity;
import com.test.callpolice.ui.PasswordResetActivity;

/**
 * Profile tab. When logged in it shows the saved user's name, phone and avatar; when logged out,
 * most entries send the user to the login screen.
 */
public class PersonalFragment extends BaseLazyloadFragment {

	@BindView(R.id.personal_fragment_head_iv)
	ImageView headIv;
	@BindView(R.id.personal_fragment_info_layout)
	LinearLayout infoBtn;
	@BindView(R.id.personal_fragment_name_tv)
	TextView nameTv;
	@BindView(R.id.personal_fragment_tel_tv)
	TextView telTv;
	@BindView(R.id.personal_fragment_my_call_police_btn)
	LinearLayout myCallPoliceBtn;
	@BindView(R.id.personal_fragment_my_report_btn)
	LinearLayout myReportBtn;
	@BindView(R.id.personal_fragment_edit_info_btn)
	LinearLayout editInfoBtn;
	@BindView(R.id.personal_fragment_reset_pass_btn)
	LinearLayout resetPassBtn;
	@BindView(R.id.personal_fragment_exit_entry_btn)
	LinearLayout exitEntryBtn;
	@BindView(R.id.personal_fragment_about_us_btn)
	LinearLayout aboutUsBtn;
	@BindView(R.id.personal_fragment_feedback_btn)
	LinearLayout feedbackBtn;
	@BindView(R.id.personal_fragment_logout_btn)
	TextView logoutBtn;
	@BindView(R.id.personal_fragment_logout_layout)
	LinearLayout logoutLayout;
	private RequestOptions avatarOptions;
	private AlertDialog logoutDialog;

	private PersonalListener listener;

	public interface PersonalListener {

	}

	@Override
	protected void initData() {

		// Click setup and the header fill run only when dataLoaded and visibleToUser are set and
		// prepared is not.
		if (dataLoaded && visibleToUser && !prepared) {
			initListeners();
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_personal;
	}

	private void initListeners() {
		infoBtn.setOnClickListener(this);
		myCallPoliceBtn.setOnClickListener(this);
		myReportBtn.setOnClickListener(this);
		editInfoBtn.setOnClickListener(this);
		resetPassBtn.setOnClickListener(this);
		exitEntryBtn.setOnClickListener(this);
		aboutUsBtn.setOnClickListener(this);
		feedbackBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		// Once clicks are wired, the header is filled so that it matches the current login state.
		refreshLoginState();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Logged out, this opens the login screen; logged in, the tap starts nothing.
			case R.id.personal_fragment_info_layout:
				if (!PoliceApplication.isLoggedIn(getContext())) {
					startActivity(new Intent(getContext(), LoginPasswardActivity.class));
				}
				break;
			case R.id.personal_fragment_my_call_police_btn:

				if (!PoliceApplication.isLoggedIn(getContext())) {
					startActivity(new Intent(getContext(), LoginPasswardActivity.class));
				} else {
					startActivity(new Intent(getContext(), MyCallListActivity.class));
				}
				break;
			case R.id.personal_fragment_my_report_btn:
				if (!PoliceApplication.isLoggedIn(getContext())) {
					startActivity(new Intent(getContext(), LoginPasswardActivity.class));
				} else {
					startActivity(new Intent(getContext(), MyReportListActivity.class));
				}
				break;
			case R.id.personal_fragment_edit_info_btn:
				if (!PoliceApplication.isLoggedIn(getContext())) {
					startActivity(new Intent(getContext(), LoginPasswardActivity.class));
				} else {
					startActivity(new Intent(getContext(), EditUserInfoActivity.class));
				}
				break;
			case R.id.personal_fragment_reset_pass_btn:
				if (!PoliceApplication.isLoggedIn(getContext())) {
					startActivity(new Intent(getContext(), LoginPasswardActivity.class));
				} else {
					startActivity(new Intent(getContext(), PasswordResetActivity.class));
				}
				break;
			case R.id.personal_fragment_exit_entry_btn:
				if (!PoliceApplication.isLoggedIn(getContext())) {
					startActivity(new Intent(getContext(), LoginPasswardActivity.class));
				} else {
					startActivity(new Intent(getContext(), ExitEntryActivity.class));
				}

				break;
			// About us is the only entry that opens without a login check.
			case R.id.personal_fragment_about_us_btn:
				startActivity(new Intent(getContext(), AboutUsActivity.class));
				break;
			case R.id.personal_fragment_feedback_btn:
				if (!PoliceApplication.isLoggedIn(getContext())) {
					startActivity(new Intent(getContext(), LoginPasswardActivity.class));
				} else {
					startActivity(new Intent(getContext(), FeedbackActivity.class));
				}
				break;
			case R.id.personal_fragment_logout_btn:
				// The dialog is built on the first tap and reused afterwards. With
				// setCancelable(false), back or an outside touch cannot close it, so only the two
				// buttons can.
				if (logoutDialog == null) {
					logoutDialog = new AlertDialog.Builder(getContext()).setCancelable(false)
							.setTitle(R.string.alert_logout_title)
							.setPositiveButton(R.string.default_alert_confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The token is cleared before the refresh so that MainActivity
									// reads the logged-out state. The cast requires the host
									// activity to be MainActivity; any other host throws
									// ClassCastException.
									PoliceApplication.clearToken(getContext());
									((MainActivity) getContext()).refreshLoginState();
								}
							})
							.setNegativeButton(R.string.default_alert_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.create();
				}

				logoutDialog.show();
				break;
			default:
				break;
		}
	}

	/**
	 * 根据登录状态刷新头像、姓名和电话的显示。
	 */
	public void refreshLoginState() {
		// Returns when the fragment has no context, because both PoliceApplication and Glide need
		// one.
		if (getContext() == null) {
			return;
		}
		LoginBean loginBean = PoliceApplication.getSavedUser(getContext());
		// Both the login flag and a saved user are required. A login with no saved user falls
		// through to the logged-out layout.
		if (PoliceApplication.isLoggedIn(getContext()) && loginBean != null) {

			nameTv.setText(loginBean.getRealname());
			telTv.setText(loginBean.getUsername());
			// A null or empty avatar URL shows the local default head and starts no network load.
			if (TextUtils.isEmpty(loginBean.getAvatar())) {
				headIv.setImageResource(R.drawable.personal_fragment_default_head);
			} else {
				// The same default icon serves as placeholder and error image. circleCrop makes
				// the avatar round, and ALL caches both the source image and the cropped result on
				// disk.
				avatarOptions = new RequestOptions()
						.placeholder(R.drawable.edit_info_default_head_icon)
						.circleCrop()
						.error(R.drawable.edit_info_default_head_icon)
						.diskCacheStrategy(DiskCacheStrategy.ALL);

				Glide.with(getContext()).load(loginBean.getAvatar()).apply(avatarOptions)
						.into(headIv);

			}
			telTv.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			nameTv.setText(R.string.psersonal_fragment_please_click_login);
			headIv.setImageResource(R.drawable.personal_fragment_default_head);
			// The phone text is cleared as well as hidden, so the previous user's number does not
			// stay in the view.
			telTv.setText("");
			telTv.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.GONE);
		}
	}
}
