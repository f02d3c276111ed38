/*
 * Logs a user in with a phone number and a verify code. The get-code button checks the typed
 * number and hands it to the inherited sendVerifyCode. The login button compares the inherited
 * pendingPhone with the number now typed, then posts the number, an empty password and the code. A
 * successful login saves the user and token, shows a toast and calls ActivityStack.finishAll.
 */
package com.test.callpolice.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.ActivityStack;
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
import com.test.callpolice.util.ToastUtils;

public class LoginMessageActivity extends BaseVerifyCodeActivity {

    @BindView(R.id.login_mess_username_et)
    EditText usernameEt;
    @BindView(R.id.login_mess_verify_code_et)
    EditText verifyCodeEt;

    @BindView(R.id.login_mess_get_verify_code_btn)
    TextView getVerifyCodeBtn;
    @BindView(R.id.login_mess_submit_btn)
    TextView loginBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_message;
    }

    @Override
    protected void initData() {
        getVerifyCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    /**
     * Hands the base class the get-code button for its own use.
     */
    @Override
    protected TextView getVerifyButton() {
        return getVerifyCodeBtn;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_mess_get_verify_code_btn:
                String phone = usernameEt.getText().toString().trim();
                // An invalid number stops here with a toast, and no code request is made.
                if (!RegexValidator.isPhoneNumber(phone)) {
                    ToastUtils.showShortToast(LoginMessageActivity.this, R.string.toast_please_input_right_username);
                    return;
                }

                sendVerifyCode(phone, 3);
                break;
            case R.id.login_mess_submit_btn:
                String username = usernameEt.getText().toString().trim();
                String verifyCode = verifyCodeEt.getText().toString().trim();
                // A null or empty pendingPhone stops the login with a toast asking the user to get
                // a code first.
                if (TextUtils.isEmpty(pendingPhone)) {
                    ToastUtils.showShortToast(LoginMessageActivity.this, R.string.toast_please_get_verify_code);
                    return;
                }

                // If pendingPhone holds one number and the field was then edited to another, the
                // two differ and the user is asked to request the code again.
                if (!pendingPhone.equals(username)) {
                    ToastUtils.showShortToast(LoginMessageActivity.this, R.string.toast_please_reget_verify_code);
                    return;
                }

                // The password is left empty because this screen logs in by code. The code goes as
                // typed, with no check of its own here.
                login(username, "", verifyCode);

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

                        // The whole response body and its token are saved under separate keys, and
                        // the token is also set on the static PoliceApplication.token.
                        Prefs.putValue(LoginMessageActivity.this, "SP_USER_KEY", response.getData());
                        Prefs.putValue(LoginMessageActivity.this, "SP_TOKEN_KEY", response.getData().getToken());
                        PoliceApplication.token = response.getData().getToken();

                        ToastUtils.showLongToast(LoginMessageActivity.this, R.string.toast_login_success);

                        // Finishes every activity tracked by ActivityStack, not only this one.
                        ActivityStack.finishAll();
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
