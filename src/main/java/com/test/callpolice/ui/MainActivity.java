/*
 * Hosts the app's four-tab main screen: a ViewPager holding the main, message, service and
 * personal fragments, plus four tab layouts that both drive the pager and mirror its current page.
 * A tab click calls setCurrentItem, and the page-change listener then moves the selected state, so
 * indexes 0 to 3 mean the same page in the fragment list, the click switch and updateTabSelection.
 * Each resume refreshes the device id and the login-dependent UI. When the user is logged in, it
 * also fetches an unread-message flag that toggles the red dot on the message tab and in the
 * message fragment. Back presses go through a two-press exit.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.test.callpolice.R;
import com.test.callpolice.base.ActivityStack;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.RedPointBean;
import com.test.callpolice.ui.adapter.ChatPagerAdapter;
import com.test.callpolice.ui.fragment.MainFragment;
import com.test.callpolice.ui.fragment.MessageFragment;
import com.test.callpolice.ui.fragment.PersonalFragment;
import com.test.callpolice.ui.fragment.ServiceFragment;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.Prefs;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseLocationActivity {

    @BindView(R.id.main_viewpager)
    ViewPager viewPager;

    /**
     * Public so other classes can reach the pages directly. The pages are created in
     * setupViewPager and reused by refreshLoginState, showMessageTab and loadRedPointStatus, so
     * they are null until initData has run.
     */
    public MainFragment mainFragment;
    public MessageFragment messageFragment;
    public ServiceFragment serviceFragment;
    public PersonalFragment personalFragment;
    private List<Fragment> fragments;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press always shows the toast instead of exiting.
     */
    private long lastBackPressTime = 0;

    @BindView(R.id.main_tab_btn_message_red_point)
    View redPoint;

    @BindView(R.id.main_tab_btn_main_layout)
    View tabMainLayout;
    @BindView(R.id.main_tab_btn_message_layout)
    View tabMessageLayout;
    @BindView(R.id.main_tab_btn_service_layout)
    View tabServiceLayout;
    @BindView(R.id.main_tab_btn_personal_layout)
    View tabPersonalLayout;

    @BindView(R.id.main_tab_btn_personal_tv)
    TextView tabPersonalTv;

    /**
     * Clears all four tabs before marking one, so at most one is selected; an index outside 0 to 3
     * leaves none selected. It is called only from onPageSelected, so it follows both swipes and
     * tab clicks.
     */
    private void updateTabSelection(int index) {
        tabMainLayout.setSelected(false);
        tabMessageLayout.setSelected(false);
        tabServiceLayout.setSelected(false);
        tabPersonalLayout.setSelected(false);

        switch (index) {
            case 0:
                tabMainLayout.setSelected(true);
                break;
            case 1:
                tabMessageLayout.setSelected(true);
                break;
            case 2:
                tabServiceLayout.setSelected(true);
                break;
            case 3:
                tabPersonalLayout.setSelected(true);
                break;
        }
    }

    private void setupViewPager() {

        mainFragment = new MainFragment();
        messageFragment = new MessageFragment();
        serviceFragment = new ServiceFragment();
        personalFragment = new PersonalFragment();

        fragments = new ArrayList<>();
        fragments.add(mainFragment);
        fragments.add(messageFragment);
        fragments.add(serviceFragment);
        fragments.add(personalFragment);

        // With four pages, a limit of 3 on each side keeps every page retained while swiping
        // rather than letting the pager tear down distant ones.
        viewPager.setOffscreenPageLimit(3);
        ChatPagerAdapter mPagerAdapter = new ChatPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                updateTabSelection(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The null check covers calls made when the view is not bound, because redPoint is then null.
     */
    public void setRedPointVisible(int visibility){
        if (null != redPoint) {
            redPoint.setVisibility(visibility);
        }
    }

    @Override
    protected void onLocationResolved(String address, LatLng location) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        ActivityStack.activities.remove(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏，布局延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Page 0 is shown first, but the listener is attached only in setupViewPager and reports
        // later changes, so the main tab is marked selected by hand here.
        tabMainLayout.setSelected(true);
        tabMainLayout.setOnClickListener(this);
        tabMessageLayout.setOnClickListener(this);
        tabServiceLayout.setOnClickListener(this);
        tabPersonalLayout.setOnClickListener(this);
        // This must run before refreshLoginState, which calls into personalFragment and
        // mainFragment.
        setupViewPager();
    }


    /**
     * Besides switching to page 1, it tells the message fragment to show its information page;
     * messageFragment must already exist.
     */
    public void showMessageTab() {
        viewPager.setCurrentItem(1);
        messageFragment.selectInformationPage();
    }

    public void showServiceTab(){
        viewPager.setCurrentItem(2);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first. Ids other than the four tab layouts fall through, and the
        // tab highlight changes later in onPageSelected.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_tab_btn_main_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.main_tab_btn_message_layout:
                viewPager.setCurrentItem(1);
                break;

            case R.id.main_tab_btn_service_layout:
                viewPager.setCurrentItem(2);
                break;

            case R.id.main_tab_btn_personal_layout:
                viewPager.setCurrentItem(3);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to exitApp and returns false; other keys keep the default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefers the JPush registration id. Only when that is empty does it fall back to the
        // telephony device id, and only if READ_PHONE_STATE is granted; otherwise deviceId stays
        // empty.
        PoliceApplication.deviceId = JPushInterface.getRegistrationID(getApplicationContext());
        if (TextUtils.isEmpty(PoliceApplication.deviceId)) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PoliceApplication.deviceId = tm.getDeviceId();
            }
        }
        refreshLoginState();
    }

    /**
     * Logged in: the personal tab shows its normal label and the red-dot flag is fetched. Logged
     * out: the tab shows the not-logged-in label and the dot is left as it was. Both fragments
     * refresh in either case.
     */
    public void refreshLoginState() {
        if (PoliceApplication.isLoggedIn(this)) {
            tabPersonalTv.setText(R.string.tab_personal);
            loadRedPointStatus();
        } else {
            tabPersonalTv.setText(R.string.tab_not_login);
        }
        personalFragment.refreshLoginState();
        mainFragment.refreshLoginState();
    }

    /**
     * Two back presses within 2000 ms exit. For example, a press at 10000 shows the toast and
     * stores 10000; a press at 11500 gives 1500, which is not over 2000, so the activity finishes
     * and the process exits. A press at 12500 instead gives 2500, which shows the toast again and
     * resets the stored time.
     */
    public void exitApp() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showShortToast(this, R.string.toast_main_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }


    /**
     * Sends a BaseParam with no payload. The call runs on the io scheduler and the result is
     * delivered on the main thread, so the views can be touched in onNext. Errors are logged and
     * passed to handleError.
     */
    protected void loadRedPointStatus() {
        BaseParam param = new BaseParam();
        RetrofitHolder.getInstance().create(ApiService.class)
                .getRedPoint(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<RedPointBean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<RedPointBean> baseResponse) {
                        hideProgress();
                        // Only a value of exactly 1 shows both dots; any other value hides them.
                        if (baseResponse.getData().getIsNewMessage() == 1) {
                            redPoint.setVisibility(View.VISIBLE);
                            messageFragment.setRedPointVisibility(View.VISIBLE);
                        } else {
                            redPoint.setVisibility(View.GONE);
                            messageFragment.setRedPointVisibility(View.GONE);

                        }
                        // The whole RedPointBean is stored in Prefs under "SP_RED_POINT", whatever
                        // the flag's value.
                        Prefs.putValue(MainActivity.this, "SP_RED_POINT", baseResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

}
