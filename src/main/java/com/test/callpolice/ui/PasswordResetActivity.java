/*
 * Changes the password by sending the old and the new one. A click on submit checks that the old
 * and new passwords are alphanumeric and that the confirmation matches the new one, after trimming
 * each. resetPassword() then sends both to the editPassword endpoint on an IO thread. A response
 * shows a success toast and closes the screen, and errors go to handleError().
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PResetPass;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.RegexValidator;
import com.test.callpolice.util.ToastUtils;

public class PasswordResetActivity extends BaseActivity {

    @BindView(R.id.reset_message_original_password_et)
    EditText originalPasswordEt;
    @BindView(R.id.reset_message_now_password_et)
    EditText nowPasswordEt;
    @BindView(R.id.reset_message_confirm_password_et)
    EditText confirmPasswordEt;
    @BindView(R.id.reset_message_submit_btn)
    TextView submitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_reset;
    }

    @Override
    protected void initData() {
        // Submit is the only button registered here, and the switch in onClick() handles just that
        // id.
        submitBtn.setOnClickListener(this);
    }

    /**
     * The old and new passwords go into one PResetPass, wrapped in BaseParam.
     */
    protected void resetPassword(String oldPassword, String newPassword) {
        showProgress();
        PResetPass param = new PResetPass();
        param.setOldPassword(oldPassword);
        param.setPassword(newPassword);
        BaseParam<PResetPass> baseParam = new BaseParam<>(param);
        // The result is observed on the main thread so the callbacks can show a toast and
        // finish().
        RetrofitHolder.getInstance().create(ApiService.class).editPassword(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Any response that reaches onNext() counts as success; the progress is hidden
                    // and the activity closes.
                    public void handleResponse(BaseResponse response) {
                        hideProgress();
                        ToastUtils.showLongToast(PasswordResetActivity.this, R.string.toast_reset_password_success);
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        // Errors are passed to the activity's handleError(); the screen stays
                        // open.
                        PasswordResetActivity.this.handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the switch handles submit.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reset_message_submit_btn: {
                String oldPassword = originalPasswordEt.getText().toString().trim();
                String newPassword = nowPasswordEt.getText().toString().trim();
                // The old password must pass the same alphanumeric rule as the new one.
                if (!RegexValidator.isAlphanumeric(oldPassword)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_right_old_password);
                    break;
                }
                // After the new password passes the check, its trimmed confirmation must match it
                // exactly.
                if (!RegexValidator.isAlphanumeric(newPassword)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_right_new_password);
                    break;
                } else if (!newPassword.equals(confirmPasswordEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, R.string.toast_please_confirm_password);
                    break;
                }
                // Only reached once all three checks pass.
                resetPassword(oldPassword, newPassword);
                break;
            }
            default:
                break;
        }
    }
}
