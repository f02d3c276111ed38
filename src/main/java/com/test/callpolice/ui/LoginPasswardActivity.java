/*
 * Password login screen that is also the hub for other account screens. Its clicks either finish
 * it, validate the number and password and call login, or start the code-login, register or
 * password-recovery screen. login posts the credentials with an empty verify code. On success it
 * saves the user and token the same way the code-login screen does, then closes only itself.
 */
package com.test.callpolice.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PLogin;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.Prefs;
import com.test.callpolice.util.RegexValidator;
import com.test.callpolice.util.StatusBarUtils;
import com.test.callpolice.util.ToastUtils;

public class LoginPasswardActivity extends BaseActivity {
    @BindView(R.id.login_close_btn)
    ImageView closeBtn;

    @BindView(R.id.login_username_et)
    EditText usernameEt;
    @BindView(R.id.login_password_et)
    EditText passwordEt;
    @BindView(R.id.login_to_mess_login_btn)
    TextView toMessLoginBtn;
    @BindView(R.id.login_submit_btn)
    TextView loginBtn;

    @BindView(R.id.login_to_regist_btn)
    TextView toRegistBtn;
    @BindView(R.id.login_to_find_pass_btn)
    TextView toFindPassBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_passward;
    }

    @Override
    protected void initData() {
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.base_bg));
            StatusBarUtils.applyStatusBarStyle(this);
        }

        closeBtn.setOnClickListener(this);

        toMessLoginBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        toRegistBtn.setOnClickListener(this);
        toFindPassBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A single Intent is shared by the click branches, and each navigation branch sets its own
        // target class before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_close_btn:
                // Closing only finishes this screen and sends no request.
                finish();
                break;
            case R.id.login_to_mess_login_btn:
                intent.setClass(LoginPasswardActivity.this, LoginMessageActivity.class);
                startActivity(intent);

                break;
            case R.id.login_submit_btn:
                String username = usernameEt.getText().toString().trim();
                String password = passwordEt.getText().toString().trim();
                // The username is checked before the password, so a bad number is reported even
                // when the password is also invalid.
                if (!RegexValidator.isPhoneNumber(username)) {
                    ToastUtils.showShortToast(LoginPasswardActivity.this, R.string.toast_please_input_right_username);
                    return;
                }
                // The password must pass isAlphanumeric, or a toast shows and no request is sent.
                if (!RegexValidator.isAlphanumeric(password)) {
                    ToastUtils.showShortToast(LoginPasswardActivity.this, R.string.toast_please_input_right_password);
                    return;
                }

                // The verify code is empty because this path authenticates with the password.
                login(username, password, "");

                break;
            case R.id.login_to_regist_btn:
                intent.setClass(LoginPasswardActivity.this, RegistActivity.class);
                startActivity(intent);

                break;
            case R.id.login_to_find_pass_btn:
                intent.setClass(LoginPasswardActivity.this, PasswordFindActivity.class);
                startActivity(intent);

                break;
        }
    }

    protected void login(String username, String password, String verifyCode) {
        showProgress();

        PLogin pLogin = new PLogin();
        pLogin.setUsername(username);
        pLogin.setPassword(password);
        pLogin.setPhoneCode(verifyCode);
        BaseParam<PLogin> pLoginParam = new BaseParam<>(pLogin);

        ApiService service = RetrofitHolder.getInstance().create(ApiService.class);
        service.login(pLoginParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void onSuccess(BaseResponse<LoginBean> response) {
                        hideProgress();

                        // Uses the same preference keys and the same static token as
                        // LoginMessageActivity, so either login method leaves the same stored
                        // state.
                        Prefs.putValue(LoginPasswardActivity.this, "SP_USER_KEY", response.getData());
                        Prefs.putValue(LoginPasswardActivity.this, "SP_TOKEN_KEY", response.getData().getToken());
                        PoliceApplication.token = response.getData().getToken();

                        ToastUtils.showLongToast(LoginPasswardActivity.this, R.string.toast_login_success);

                        // Only this activity finishes, unlike the code login, which finishes the
                        // whole stack.
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseResponse) o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

}
