/*
 * Registration screen: it checks the ID card, real name, password, confirmation and agreement
 * locally, then posts them as one request and, on success, stores the returned user data and
 * token. Clicks from the four wired views all go through onClick, which first passes the click to
 * the base class and then dispatches on the view id. The verify-code button reuses the base
 * class's sending flow with the phone number typed in the username field. A successful response
 * writes the user object and token to preferences, copies the token into PoliceApplication.token,
 * shows a toast and calls ActivityStack.finishAll.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.base.ActivityStack;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PRegister;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.Prefs;
import com.test.callpolice.util.RegexValidator;
import com.test.callpolice.util.ToastUtils;

/**
 * 注册页
 */
public class RegistActivity extends BaseVerifyCodeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initData() {
        // The checkbox itself gets no listener here; besides its own tap toggling it is flipped
        // through agreementBtn.
        getVerifyCodeBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        agreementBtn.setOnClickListener(this);
        lookAgreementBtn.setOnClickListener(this);
    }

    /**
     * Hands the base class the view it should treat as the verify-code button.
     */
    @Override
    protected TextView getVerifyButton() {
        return getVerifyCodeBtn;
    }

    @BindView(R.id.regist_id_card_no_et)
    EditText idCardNoEt;                // 身份证输入框
    @BindView(R.id.regist_real_name_et)
    EditText realNameEt;                // 真实姓名输入框
    @BindView(R.id.regist_username_et)
    EditText usernameEt;                // 用户名输入框
    @BindView(R.id.regist_verify_code_et)
    EditText verifyCodeEt;              // 验证码输入框
    @BindView(R.id.regist_get_verify_code_btn)
    TextView getVerifyCodeBtn;          // 获取验证码按钮
    @BindView(R.id.regist_input_password_et)
    EditText passwordEt;                // 密码输入框
    @BindView(R.id.regist_confirm_password_et)
    EditText confirmPasswordEt;         // 确认密码输入框
    @BindView(R.id.regist_submit_btn)
    TextView registBtn;                 // 注册按钮
    @BindView(R.id.regist_agreement_rb)
    CheckBox agreementRb;               // 同意协议复选框
    @BindView(R.id.regist_agreement_btn)
    TextView agreementBtn;              // 复选框旁的文字，点击切换勾选状态
    @BindView(R.id.regist_look_agreement_btn)
    TextView lookAgreementBtn;          // 查看注册协议文字

    /**
     * Dispatches on view id; an id not listed in the switch does nothing beyond super.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.regist_agreement_btn:
                // Tapping the text beside the box inverts its checked state, so label and box act
                // as one control.
                agreementRb.setChecked(!agreementRb.isChecked());
                break;
            case R.id.regist_get_verify_code_btn:
                // 获取验证码
                String username = usernameEt.getText().toString().trim();
                // Only a value accepted by isPhoneNumber is sent; the second argument is passed to
                // the base class unchanged.
                if (RegexValidator.isPhoneNumber(username)) {
                    sendVerifyCode(username, 1);
                } else {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_right_username);
                }
                break;
            case R.id.regist_submit_btn:
                // 提交注册请求
                String idCardNo = idCardNoEt.getText().toString().trim();
                String realName = realNameEt.getText().toString().trim();
                String phone = usernameEt.getText().toString().trim();
                String verifyCode = verifyCodeEt.getText().toString().trim();
                String password = passwordEt.getText().toString().trim();

                // Checks run in a fixed order, and each failure shows one toast and breaks out of
                // the switch, so only the first problem is reported; for example a bad ID card
                // together with a bad name shows only the ID-card toast.
                if (!RegexValidator.isIdCard(idCardNo)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_right_id_card_no);
                    break;
                }
                if (!RegexValidator.isChineseName(realName)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_right_real_name);
                    break;
                }
                if (!RegexValidator.isAlphanumeric(password)) {
                    ToastUtils.showShortToast(this, R.string.toast_please_input_right_password);
                    break;
                }
                // The confirmation is trimmed the same way as the password, so "abc1 " and "abc1"
                // count as equal.
                if (!password.equals(confirmPasswordEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, R.string.toast_please_confirm_password);
                    break;
                }
                // The agreement is checked last, so input errors are reported before a missing
                // consent.
                if (!agreementRb.isChecked()) {
                    ToastUtils.showShortToast(this, R.string.toast_please_look_agreement);
                    break;
                }

                submitRegistration(phone, password, realName, idCardNo, verifyCode);
                break;
            case R.id.regist_look_agreement_btn:
                intent.setClass(this, RegistAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交注册请求
     */
    protected void submitRegistration(String phone, String pwd, String realname, String idcard, String code) {
        // Progress is hidden in onSuccess; failures are passed to handleError instead.
        showProgress();
        PRegister register = new PRegister();
        register.setUsername(phone);
        register.setPassword(pwd);
        register.setRealname(realname);
        register.setIdCard(idcard);
        register.setPhoneCode(code);
        // The register payload is wrapped in BaseParam, the form the register call takes.
        BaseParam<PRegister> param = new BaseParam<>(register);
        // The call runs on the IO scheduler and its results are observed on the main thread, so
        // the callbacks below may touch views and show toasts.
        RetrofitHolder.getInstance().create(ApiService.class)
                .register(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {
                        // The raw Observer hands back Object, so the response is cast to
                        // BaseResponse and passed to onSuccess.
                        onSuccess((BaseResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        // Failures are logged and then left to the base class's handleError.
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onSuccess(BaseResponse<LoginBean> response) {
                        hideProgress();
                        // 保存用户信息
                        Prefs.putValue(RegistActivity.this, "SP_USER_KEY", response.getData());
                        Prefs.putValue(RegistActivity.this, "SP_TOKEN_KEY", response.getData().getToken());
                        PoliceApplication.token = response.getData().getToken();
                        ToastUtils.showLongToast(RegistActivity.this, R.string.toast_regist_and_login_success);
                        // Runs only after the data and token are saved, so whatever screen comes
                        // next can read them.
                        ActivityStack.finishAll();
                    }
                });

    }
}
