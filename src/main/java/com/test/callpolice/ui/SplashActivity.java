/*
 * Decides where the app goes after launch by asking the server whether a newer version exists. The
 * upgrade request runs on an IO thread and its single response is handled on the main thread. When
 * an update is offered, the dialog leads to the app market, to the main screen or to closing,
 * depending on the button pressed and the force flag. With no update, a first-install flag read
 * from Prefs chooses between the StudyAppActivity guide and a delayed MainActivity. Each route
 * calls finish(), so the splash never stays on the back stack.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.test.callpolice.R;
import com.test.callpolice.util.AlertDialogs;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.Prefs;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.CheckVersionBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseActivity {
    /**
     * The progress shown here is hidden in handleResponse once a response arrives. The error path
     * only logs and hands the throwable to handleError.
     */
    protected void checkVersion() {
        showProgress();
        RetrofitHolder.getInstance().create(ApiService.class)
                .checkUpgrade(new BaseParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<CheckVersionBean>>() {
                    // Not an Observer method: onNext calls it for each emitted response.
                    // ifNewVersion must be exactly 1 to prompt. Any other value falls through to
                    // the first-install check.
                    public void handleResponse(BaseResponse<CheckVersionBean> response) {
                        hideProgress();
                        final CheckVersionBean versionBean = response.getData();
                        if (versionBean.getIfNewVersion() == 1) {
                            // The first listener sends the user to the market. The second decides
                            // by isForce whether the app may continue without updating.
                            AlertDialogs.showConfirm(SplashActivity.this, versionBean.getTitle(), versionBean.getContent(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //去应用商店并跳转
                                    String url = "market://details?id=" + getPackageName();
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                    marketIntent.setData(Uri.parse(url));
                                    try {
                                        startActivity(marketIntent);
                                    } catch (ActivityNotFoundException e) {
                                        // 没有应用商店
                                        ToastUtils.showShortToast(SplashActivity.this, R.string.toast_no_app_market);
                                    }
                                    // Runs in both outcomes, so the splash closes whether or not
                                    // the market opened.
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An isForce of 0 means the update is optional, and the app
                                    // continues to the main screen after the usual delay. Any
                                    // other value closes the splash without opening anything.
                                    if (versionBean.getIsForce() == 0) {
                                        goToMain();
                                    } else {
                                        finish();
                                    }
                                }
                            });
                        } else if (isFirstInstall()) {
                            Intent intent = new Intent(SplashActivity.this, StudyAppActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            goToMain();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // No navigation is started by this method itself.
                        Logger.logInfo("onError");
                        handleError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<CheckVersionBean> response) {
                        handleResponse(response);
                    }
                });
    }

    private boolean isFirstInstall() {
        // Prefs returns an Object, so it is cast. The default of true applies when the key was
        // never written.
        return (boolean) Prefs.getValue(this, "SP_IS_FIRST_INSTALL", true);
    }

    private void goToMain() {
        // Keeps the splash visible for 2000 ms before opening the main screen. Every caller runs
        // on the main thread, so the Handler is bound to the main looper. A splash left before
        // then opens nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing here keeps Back on the main screen from returning to the splash.
                finish();
            }
        }, 2000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // setStatusBarColor needs API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 内容延伸到状态栏下方, 状态栏设为透明
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Called after the window is styled, so the version check starts as soon as the screen is
        // set up.
        checkVersion();
    }
}
