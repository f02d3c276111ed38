/*
 * Base screen for activities: onCreate sets the layout from getLayoutId, fixes orientation, binds
 * views, creates the permission checker, then runs initViews and initData. Subclasses share one
 * reusable loading dialog and a handleError that turns network and API failures into toasts,
 * alerts or a return to login. Permission checks request missing grants under codes 100 to 102,
 * and onRequestPermissionsResult answers a denial with a dialog leading to app settings. The
 * emergency call button runs login and location checks, then asks the server for an open alarm and
 * either joins it in the chat screen or creates one through callPolice.
 */
package com.test.callpolice.base;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.test.callpolice.R;
import com.test.callpolice.base.mvp.BasePresenter;
import com.test.callpolice.base.mvp.MvpView;
import com.test.callpolice.net.ApiException;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PCallAdd;
import com.test.callpolice.net.response.CallAdd;
import com.test.callpolice.net.response.CheckCall;
import com.test.callpolice.ui.LoginPasswardActivity;
import com.test.callpolice.ui.PoliceChatActivity;
import com.test.callpolice.ui.view.LoadingDialog;
import com.test.callpolice.util.AlertDialogs;
import com.test.callpolice.util.KeyboardUtils;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.PermissionChecker;
import com.test.callpolice.util.ToastUtils;

import java.io.IOException;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, MvpView {

    /**
     * Paging state for subclasses that load lists: the page index starts at 0 and the page size
     * comes from AppConfig.
     */
    protected int pageNumber = 0;
    protected int pageSize = AppConfig.pageSize;

    private Unbinder unbinder;
    private P presenter;
    /**
     * At most one dialog is kept here; null means none is showing, and hideProgress and onDestroy
     * reset it so the next show builds a fresh one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate before initViews and initData, so the check methods must not be called
     * before onCreate, or this is still null.
     */
    private PermissionChecker permissionChecker;
    // Requests still in flight; disposed at onDestroy so no answer reaches a closed screen.
    protected final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Read by onCreate for setContentView, which runs before any view lookup or binding.
     */
    protected abstract int getLayoutId();

    /**
     * Runs after initViews in onCreate, so the title, back button and call button are already
     * found and wired.
     */
    protected abstract void initData();

    /**
     * Subclasses return true to lock the screen to landscape; by default onCreate locks it to
     * portrait.
     */
    protected boolean isLandscape() {
        return false;
    }

    /**
     * Each of the three views is optional in a layout, so each lookup is null-checked. Overrides
     * should call super, or the back and call buttons lose their click handling in onClick.
     */
    protected void initViews() {
        titleTv = findViewById(R.id.title_tv);
        if (titleTv != null) {
            titleTv.setFocusable(true);
            titleTv.setFocusableInTouchMode(true);
        }
        titleLeftBtn = findViewById(R.id.title_left_btn);
        if (titleLeftBtn != null)
            titleLeftBtn.setOnClickListener(this);



        callFab = findViewById(R.id.fast_call_police_fab);
        if (callFab != null) {
            callFab.setOnClickListener(this);
        }

    }


    /**
     * The dialog shown here cannot be dismissed by the user; it stays until hideProgress,
     * handleError or onDestroy.
     */
    public void showProgress() {
        this.showLoadingDialog(false);
    }

    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Hides progress first, so every failure ends the spinner. An IOException shows its toString,
     * class name plus message, as a toast; an ApiException for an invalid user toasts, clears the
     * stored token and opens the login screen over this one; a data-format ApiException only
     * toasts; any other ApiException or error shows an alert with its message.
     */
    public void handleError(Throwable t) {
        hideProgress();
        if (t instanceof IOException) {
            IOException e = (IOException) t;
            t.printStackTrace();
            ToastUtils.showToast(this, e.toString());
        } else if (t instanceof ApiException) {
            ApiException e = (ApiException) t;
            if (e.isUserInvalid()) {
                ToastUtils.showToast(this, e.getMessage());
                PoliceApplication.clearToken(this);
                Intent intent = new Intent(this, LoginPasswardActivity.class);
                startActivity(intent);
            } else if (e.isDataFormatInvalid()) {
                ToastUtils.showToast(this, e.getMessage());
            } else {
                t.printStackTrace();
                AlertDialogs.showAlert(this, e.getMessage());
            }
        } else {
            AlertDialogs.showAlert(this, t.getMessage());
        }
    }


    /**
     * Reuses the existing dialog and only updates its cancelable flag, so repeated calls never
     * stack several dialogs.
     */
    public void showLoadingDialog(boolean cancelable) {
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.show(this, cancelable);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }


    /**
     * Below Android M this returns true without asking. Otherwise a denied read-storage grant
     * issues the storage request under code 100 and returns false; the user's answer arrives later
     * in onRequestPermissionsResult.
     */
    protected boolean checkStoragePermission() {
        boolean success = true;
        if (needsRuntimePermission()) {
            if (permissionChecker.isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(PermissionRequests.STORAGE_PERMISSIONS, 100);
                success = false;
            }
        }
        return success;
    }

    /**
     * Camera and write-storage are each checked. The first missing one issues the camera request
     * group under code 102, once.
     */
    protected boolean checkCameraPermission() {
        boolean success = true;
        if (needsRuntimePermission()) {
            if (permissionChecker.isPermissionDenied(Manifest.permission.CAMERA)) {
                requestPermissions(PermissionRequests.CAMERA_PERMISSIONS, 102);
                success = false;
            }
            if (success && permissionChecker.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(PermissionRequests.CAMERA_PERMISSIONS, 102);
                success = false;
            }
        }
        return success;
    }

    /**
     * A missing permission issues the record request group under code 101, once.
     */
    protected boolean checkRecordPermission() {
        boolean success = true;
        if (needsRuntimePermission()) {
            System.out.println("需要检查权限");
        }
        if (needsRuntimePermission()) {
            // These raw values are only printed, 0 for granted and -1 for denied; the decision
            // below is made through permissionChecker.
            int hasRecordAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            System.out.println("录音权限  -  " + hasRecordAudioPermission);
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            System.out.println("存储权限  -  " + hasWriteStoragePermission);

            if (permissionChecker.isPermissionDenied(Manifest.permission.RECORD_AUDIO)) {
                System.out.println("没有录音权限");
                requestPermissions(PermissionRequests.RECORD_PERMISSIONS, 101);
                success = false;
            }
            if (success && permissionChecker.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                System.out.println("没有存储权限");
                requestPermissions(PermissionRequests.RECORD_PERMISSIONS, 101);
                success = false;
            }

        }
        // False here means a request has already been issued and the caller must wait for the
        // user's answer.
        if (!success) {
            System.out.println("没有权限");
        }
        return success;
    }


    /**
     * Shares request code 100 with storage, so both results go through the same branch. The first
     * missing permission issues the request once.
     */
    protected boolean checkLocationPermission() {
        boolean success = true;
        if (needsRuntimePermission()) {
            if (permissionChecker.isPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermissions(PermissionRequests.LOCATION_PERMISSIONS, 100);
                success = false;
            }
            if (success && permissionChecker.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(PermissionRequests.LOCATION_PERMISSIONS, 100);
                success = false;
            }
            // The phone-state grant is also required, so true means all three of coarse location,
            // write storage and phone state are held; onClick relies on this before reading the
            // location.
            if (success && permissionChecker.isPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
                requestPermissions(PermissionRequests.LOCATION_PERMISSIONS, 100);
                success = false;
            }
        }
        return success;
    }

    /**
     * From API 23 dangerous permissions are granted at run time; below it they are granted at
     * install, so every check method treats them as held.
     */
    protected boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The only button opens this app's details page in system settings, built from a package URI
     * with the current package name; leaving the dialog any other way does nothing.
     */
    protected void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n请点击\"设置\"-\"权限\"-打开所需权限。\n重新进入APP即可使用。");
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(localIntent);
                    }
                });
        builder.create().show();
    }


    /**
     * True only when the request was answered and every permission in it was granted.
     */
    protected boolean granted(int[] grantResults) {
        // An empty array, which the platform delivers when the request is cancelled, skips the
        // loop and fails the length test. Example: {0, -1} returns false at the second entry; {0,
        // 0} returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    // 请求码：100 存储/定位，101 录音，102 相机
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only denial is acted on; a grant needs no step here, since the user repeats the action
        // that asked for it. Below M no request is ever issued, so nothing is done.
        if (needsRuntimePermission()) {
            switch (requestCode) {
                case 100:
                    if (granted(grantResults)) {
                    } else {
                        showPermissionDeniedDialog();
                    }
                    break;
                case 102:
                    if (granted(grantResults)) {
                    } else {
                        showPermissionDeniedDialog();
                    }
                    break;
                case 101:
                    if (granted(grantResults)) {

                    } else {
                        showPermissionDeniedDialog();
                    }

                    break;
            }
        }
    }


    /**
     * Shows progress, posts an empty parameter to checkAlarm on the io scheduler and handles the
     * reply on the main thread. The subscription is added to disposables, so closing the screen
     * cancels it.
     */
    protected void checkCurrentAlarm()
    {

        showProgress();
        ApiService api = RetrofitHolder.getInstance().create(ApiService.class);
        BaseParam<Void> param = new BaseParam<>();
        api.checkAlarm(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Reached only through onNext. A reply of isNewAlarm 1 starts a new alarm of
                    // type 1, with empty address, voice mode and this screen kept open; any other
                    // value opens the chat for the returned alarm id in voice mode.
                    public void onSuccess(BaseResponse<CheckCall> checkCallBaseResponse) {


                        // Hidden before branching, because callPolice shows the dialog again for
                        // its own request.
                        hideProgress();
                        CheckCall checkCall = checkCallBaseResponse.getData();
                        if(checkCall.getIsNewAlarm() == 1)
                        {

                            callPolice(1, "", true, false);

                        }
                        else
                        {

                            long alarmId = checkCall.getAlarmId();
                            Intent intent = new Intent(BaseActivity.this, PoliceChatActivity.class);
                            intent.putExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", alarmId);
                            intent.putExtra("JUMP_KEY_POLICE_CHAT_TYPE", true);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        BaseActivity.this.handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The observer is raw, so each item is cast here; the stream must emit
                    // BaseResponse of CheckCall or this cast fails.
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseResponse<CheckCall>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });

    }



    /**
     * Sends the alarm type, address and stored location to addAlarm, then opens the chat screen
     * with the alarm id from the reply and the isVoice flag. Failures go to handleError, which
     * also hides the progress shown here.
     */
    protected void callPolice(int type, String addr, boolean isVoice, final boolean haveAnotherPage)
    {

        this.showProgress();
        PCallAdd request = new PCallAdd();
        request.setAlarmType(type);
        request.setAddress(addr);
        // locationAddress is sent as the alarm location. onClick only gets here once it is
        // non-empty and contains the place name.
        request.setAlarmLocation(PoliceApplication.locationAddress);
        BaseParam<PCallAdd> param = new BaseParam<>(request);
        RetrofitHolder.getInstance().create(ApiService.class).addAlarm(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void onSuccess(BaseResponse<CallAdd> callAddBaseResponse) {

                        BaseActivity.this.hideProgress();
                        CallAdd data = callAddBaseResponse.getData();
                        long alarmId = data.getAlarmId();
                        Intent intent = new Intent(BaseActivity.this, PoliceChatActivity.class);
                        intent.putExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", alarmId);
                        intent.putExtra("JUMP_KEY_POLICE_CHAT_TYPE", isVoice);
                        BaseActivity.this.startActivity(intent);
                        // True closes this screen after the chat starts, so going back from the
                        // chat skips it; false leaves it beneath the chat.
                        if(haveAnotherPage)
                            BaseActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        BaseActivity.this.handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseResponse<CallAdd>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }




    //标题控件
    protected TextView titleTv;
    //左边返回按钮
    View titleLeftBtn;
    //紧急呼警按钮
    View callFab;


    @Override
    public void onClick(View v) {

        // Runs for every click before the switch, so any soft keyboard closes whichever view was
        // tapped.
        KeyboardUtils.hideKeyboard(v, this);//隐藏软键盘
        switch (v.getId())
        {

            case R.id.title_left_btn:
                finish();
                break;

            case R.id.fast_call_police_fab:


                // Checks run in order: login, then location permission and a non-empty
                // locationAddress, then the place-name test. A false permission check has already
                // issued the request, so the user taps again after granting.
                if(PoliceApplication.isLoggedIn(this))
                {

                    // The same toast covers both a missing grant and a still-empty location, since
                    // either makes this test false.
                    if(checkLocationPermission() && !TextUtils.isEmpty(PoliceApplication.locationAddress))
                    {
                        if(PoliceApplication.locationAddress.contains("唐山"))
                        {
                            checkCurrentAlarm();
                        }
                        else
                        {
                            ToastUtils.showShortToast(BaseActivity.this, R.string.toast_sevice_of_tangshan);
                        }
                    }
                    else
                    {
                        ToastUtils.showShortToast(BaseActivity.this, R.string.toast_please_get_location_permission);
                    }
                }
                else
                {
                    startActivity(new Intent(this, LoginPasswardActivity.class));
                }

                break;

        }


    }



    //region ----Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and initViews, which both look up views
        // in this layout.
        super.onCreate(savedInstanceState);


        setContentView(getLayoutId());

        // Registered in the shared ActivityStack.activities list as each screen is created.
        ActivityStack.activities.add(this);

        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);



        if (isLandscape()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network work here is not flagged; ThreadPolicy exists from API 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        unbinder = ButterKnife.bind(this);
        // Must be built before initViews and initData, since subclasses may call the permission
        // checks from them.
        permissionChecker = new PermissionChecker(this);

        initViews();
        initData();

    }


    @Override
    protected void onDestroy() {
        Logger.logDebug("Base Activity onDestroy()");
        // Disposed before the dialog is dismissed, so no late network callback can show or hide it
        // on a closing screen; a disposed CompositeDisposable also disposes anything added
        // afterwards.
        disposables.dispose();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (presenter != null)
            presenter.detachView();
        // Bound in onCreate, so it is released here just before the platform's own teardown.
        unbinder.unbind();
        super.onDestroy();
    }

    //endregion

}
