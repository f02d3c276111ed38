/*
 * Requests a phone verification code from the server and then locks the subclass's verify button
 * for 60 seconds. sendVerifyCode shows progress and disables the button before the call. Success
 * records the phone number and starts the countdown, which rewrites the button text each second
 * and re-enables it at the end. Failure re-enables the button at once.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PGetVerifyCode;
import com.test.callpolice.util.Logger;

public abstract class BaseVerifyCodeActivity extends BaseActivity {
    protected CodeCountDownTimer countDownTimer;
    /**
     * Phone number of the last request that succeeded, empty before any.
     */
    protected String pendingPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer keeps the view returned here, so getVerifyButton must already return a bound
        // view during onCreate.
        countDownTimer = new CodeCountDownTimer(60000, 1000, getVerifyButton());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the screen is gone.
        countDownTimer.cancel();
    }

    protected void sendVerifyCode(final String phone, int type) {
        showProgress();
        getVerifyButton().setEnabled(false);

        PGetVerifyCode pGetVerifyCode = new PGetVerifyCode();
        pGetVerifyCode.setUsername(phone);
        // The numeric type is sent as a string, so 2 becomes "2".
        pGetVerifyCode.setType(type + "");
        BaseParam<PGetVerifyCode> param = new BaseParam<>(pGetVerifyCode);

        RetrofitHolder.getInstance()
                .create(ApiService.class)
                .getPhoneCode(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseResponse) o);
                    }

                    public void onSuccess(BaseResponse response) {
                        // The phone is saved and the countdown started only on success; the button
                        // stays disabled until onFinish.
                        hideProgress();
                        Logger.logInfo("onNext" + response.getData());
                        pendingPhone = phone;
                        countDownTimer.start();

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        getVerifyButton().setEnabled(true);
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    protected abstract TextView getVerifyButton();

    protected class CodeCountDownTimer extends CountDownTimer {
        private TextView button;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            if (button != null) {
                button.setEnabled(true);
                button.setText(R.string.login_get_verify_code);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 42,700 ms left shows 42 in the reget text.
            long seconds = millisUntilFinished / 1000;

            if (button != null) {
                button.setText(String.format(getString(R.string.login_reget_verify_code), seconds));
            }
        }
    }
}
