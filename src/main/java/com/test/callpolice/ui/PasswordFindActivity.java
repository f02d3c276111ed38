/*
 * Sets a new password after phone-code verification. The user first enters a phone number and asks
 * for a code, which goes through the inherited sendVerifyCode(). On submit, onClick() checks in
 * order: a code was requested (pendingPhone is set), the number is unchanged since then, the
 * password is alphanumeric, and the confirmation matches. Only then does findPassword() send the
 * number, password and code to the forgetPassword endpoint. A response closes the screen with a
 * success toast, and errors go to handleError(). getVerifyButton() gives the base class the button
 * that requests codes.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PLogin;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.RegexValidator;
import com.test.callpolice.util.ToastUtils;

public class PasswordFindActivity extends BaseVerifyCodeActivity {

    @BindView(R.id.find_message_username_et)
    EditText usernameEt;
    @BindView(R.id.find_message_verify_code_et)
    EditText verifyCodeEt;
    @BindView(R.id.find_message_get_verify_code_btn)
    TextView getVerifyCodeBtn;
    @BindView(R.id.find_message_input_password_et)
    EditText passwordEt;
    @BindView(R.id.find_message_confirm_password_et)
    EditText confirmPasswordEt;
    @BindView(R.id.find_message_submit_btn)
    TextView submitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_find;
    }

    @Override
    protected void initData() {
        // Both buttons report to onClick(), which tells them apart by view id.
        getVerifyCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }


    @Override
    protected TextView getVerifyButton() {
        // Hands the verify-code base class the button this layout uses for requesting codes.
        return getVerifyCodeBtn;
    }

    /**
     * The phone number goes in as the username, together with the new password and the code, all
     * in one PLogin wrapped in BaseParam.
     */
    protected void findPassword(final String username, String password, String verifyCode) {
        showProgress();
        PLogin param = new PLogin();
        param.setUsername(username);
        param.setPassword(password);
        param.setPhoneCode(verifyCode);
        BaseParam<PLogin> baseParam = new BaseParam<>(param);
        // The call runs on an IO thread, and the result is observed on the main thread so the
        // callbacks can show toasts and finish().
        RetrofitHolder.getInstance().create(ApiService.class).forgetPassword(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Any response that reaches onNext() counts as success: the progress is hidden
                    // and the activity closes.
                    public void handleResponse(BaseResponse response) {
                        hideProgress();
                        ToastUtils.showLongToast(PasswordFindActivity.this, R.string.toast_find_password_success);
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        // Errors are passed to the activity's handleError(); the screen stays open
                        // for another try.
                        PasswordFindActivity.this.handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the switch handles this screen's two buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.find_message_get_verify_code_btn: {
                String username = usernameEt.getText().toString().trim();
                // A code is only requested for text that passes the phone-number check, after
                // trimming spaces.
                if (!RegexValidator.isPhoneNumber(username)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_right_username);
                    break;
                }
                // The trimmed number is passed with the fixed value 2 to the inherited code
                // request.
                sendVerifyCode(username, 2);
                break;
            }
            case R.id.find_message_submit_btn: {
                String username = usernameEt.getText().toString().trim();
                String verifyCode = verifyCodeEt.getText().toString().trim();
                String password = passwordEt.getText().toString().trim();


                // An empty pendingPhone stops the submit and asks the user to get a code first.
                if (TextUtils.isEmpty(pendingPhone)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_get_verify_code);
                    break;
                }

                // If the number was edited after the code was sent, for example sent to A and then
                // changed to B, the user must request a new code.
                if (!pendingPhone.equals(username)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_reget_verify_code);
                    break;
                }

                // The new password must be alphanumeric, and the trimmed confirmation must equal
                // it.
                if (!RegexValidator.isAlphanumeric(password)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_right_password);
                    break;
                } else if (!password.equals(confirmPasswordEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, R.string.toast_please_confirm_password);
                    break;
                }
                // The code itself is not checked here; it is sent as typed, minus surrounding
                // spaces.
                findPassword(username, password, verifyCode);
                break;
            }
            default:
                break;
        }
    }
}
