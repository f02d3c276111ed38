package com.test.callpolice.ui.fragment;

import io.reactivex.Observer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.BaseLazyloadFragment;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.CheckCall;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.net.response.MessageBean;
import com.test.callpolice.net.response.MessageListBean;
import com.test.callpolice.ui.BusinessConsultActivity;
import com.test.callpolice.ui.CallPoliceLocationActivity;
import com.test.callpolice.ui.LoginPasswardActivity;
import com.test.callpolice.ui.MainActivity;
import com.test.callpolice.ui.NearByActivity;
import com.test.callpolice.ui.PoliceChatActivity;
import com.test.callpolice.ui.ReportActivity;
import com.test.callpolice.util.DensityUtils;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.PhoneDialer;
import com.test.callpolice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with the login status banner, action buttons, and two text switchers that cycle
 * notice titles every 10 seconds. It also builds the views for those switchers in makeView().
 */
public class MainFragment extends BaseLazyloadFragment implements ViewSwitcher.ViewFactory {
    @BindView(R.id.main_fragment_top_img_iv)
    ImageView topImgIv;
    @BindView(R.id.main_fragment_auth_tv)
    TextView authTv;
    @BindView(R.id.main_fragment_to_auth_tv)
    TextView authHintTv;
    @BindView(R.id.main_fragment_auth_btn)
    RelativeLayout toAuthBtn;
    @BindView(R.id.main_fragment_call_police_btn)
    RelativeLayout callPoliceBtn;
    @BindView(R.id.main_fragment_report_btn)
    LinearLayout reportBtn;
    @BindView(R.id.main_fragment_notice_btn)
    LinearLayout noticeBtn;
    @BindView(R.id.main_fragment_consult_btn)
    LinearLayout consultBtn;
    @BindView(R.id.main_fragment_convenient_btn)
    LinearLayout convenientBtn;
    @BindView(R.id.main_fragment_hot_layout)
    LinearLayout hotLayout;
    @BindView(R.id.main_fragment_wanted_notice_ts)
    TextSwitcher wantedNoticeTs;
    @BindView(R.id.main_fragment_wanted_notice_2_ts)
    TextSwitcher wantedNoticeTs2;
    @BindView(R.id.main_fragment_title_right_btn)
    TextView titleRightBtn;

    private DetachCallback callback;
    private boolean factoryBound = false;
    List<MessageBean> newsList;
    private NoticeThread noticeThread;
    private NoticeHandler noticeHandler;
    private int noticeIndex = 0;
    private int secondNoticeIndex = 1;

    public interface DetachCallback {

    }

    private void setupViews() {
        // Created before loadWantedNotices(), whose response clears and refills this list.
        newsList = new ArrayList<>();
        callPoliceBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
        noticeBtn.setOnClickListener(this);
        consultBtn.setOnClickListener(this);
        convenientBtn.setOnClickListener(this);
        titleRightBtn.setOnClickListener(this);
        wantedNoticeTs.setOnClickListener(this);
        wantedNoticeTs2.setOnClickListener(this);

        refreshLoginState();

        // Each setFactory call adds child views to the switcher, so the factory is installed only
        // once per fragment instance.
        if (!factoryBound) {
            wantedNoticeTs.setFactory(this);
            wantedNoticeTs2.setFactory(this);
            factoryBound = true;
        }

        loadWantedNotices();
    }

    @Override
    protected void initData() {
        // After the first notice response sets prepared, later initData calls skip setup.
        if (dataLoaded && visibleToUser && !prepared) {
            setupViews();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Switches the banner between its logged-in and logged-out looks. It does nothing when the
     * fragment has no context.
     */
    public void refreshLoginState() {
        if (getContext() != null) {
            LoginBean savedUser = PoliceApplication.getSavedUser(getContext());
            if (PoliceApplication.isLoggedIn(getContext()) && (savedUser != null)) {
                authTv.setText(R.string.main_fragment_auth);
                authTv.setTextColor(getResources().getColor(R.color.main_fragment_auth_tv_auth));
                authTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_fragment_auth_icon, 0, 0, 0);
                authHintTv.setText(R.string.main_fragment_auth_hint);
                authHintTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                // The banner click listener is attached only in the logged-out branch. onClick
                // still checks login before opening the login screen.
                toAuthBtn.setOnClickListener(this);
                authTv.setText(R.string.main_fragment_unauth);
                authTv.setTextColor(getResources().getColor(R.color.main_fragment_auth_tv_unauth));
                authTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_fragment_unauth_icon, 0, 0, 0);
                authHintTv.setText(R.string.main_fragment_unauth_hint);
                authHintTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_fragment_auth_hint_right_icon, 0);
            }
        }
    }

    /**
     * Loads the home notices and, when at least one arrives, starts the thread that rotates them.
     */
    protected void loadWantedNotices() {
        showLoading();
        RetrofitHolder.getInstance().create(ApiService.class)
                .getHomeNewsList(new BaseParam<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResponse(BaseResponse<MessageListBean> response) {
                        dismissLoading();
                        // Marks setup done so initData does not run setupViews again.
                        prepared = true;

                        List<MessageBean> notices = response.getData().getNewsList();
                        // A null list keeps the previous notices.
                        if (notices != null) {
                            newsList.clear();
                            newsList.addAll(notices);
                            // The rotation starts over, as a shorter list may end before the old
                            // indexes.
                            noticeIndex = 0;
                            secondNoticeIndex = 1;
                            if (newsList != null && newsList.size() > 0) {
                                // A new handler is made per response. The thread reads the
                                // noticeHandler field on each pass, so it posts to the latest one.
                                noticeHandler = new NoticeHandler();
                                // Only one rotation thread runs at a time per fragment.
                                if (noticeThread == null) {
                                    noticeThread = new NoticeThread();
                                    noticeThread.start();
                                } else if (noticeThread != null && !noticeThread.isAlive()) {
                                    noticeThread = new NoticeThread();
                                    noticeThread.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        MainFragment.this.handleError(t);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }
                });
    }

    protected void startCallPolice() {
        showLoading();
        RetrofitHolder.getInstance().create(ApiService.class)
                .checkAlarm(new BaseParam<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResponse(BaseResponse<CheckCall> response) {
                        dismissLoading();

                        CheckCall checkCall = response.getData();
                        // A value of 1 starts a new report from the location screen. Any other
                        // value resumes the existing alarm by its alarmId in the chat screen.
                        if (checkCall.getIsNewAlarm() == 1) {

                            Intent intent = new Intent(getContext(), CallPoliceLocationActivity.class);
                            startActivity(intent);

                        } else {
                            long alarmId = checkCall.getAlarmId();
                            Intent intent = new Intent(getContext(), PoliceChatActivity.class);
                            intent.putExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", alarmId);
                            intent.putExtra("JUMP_KEY_POLICE_CHAT_TYPE", false);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        MainFragment.this.handleError(t);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }
                });
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setSingleLine();
        // getDimension returns pixels while setTextSize(float) expects sp, hence the px2sp
        // conversion.
        final float textSize = getResources().getDimension(R.dimen.text_size_13);
        view.setTextSize(DensityUtils.px2sp(getActivity(), textSize));
        view.setTextColor(getResources().getColor(R.color.main_fragment_wanted_notice_tv));
        view.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Built up front and reused by most branches. The auth branch replaces it.
        Intent intent = new Intent();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_fragment_consult_btn:
                intent.setClass(getContext(), BusinessConsultActivity.class);
                startActivity(intent);
                break;
            case R.id.main_fragment_notice_btn:
                intent.setClass(getContext(), NearByActivity.class);
                startActivity(intent);
                break;
            case R.id.main_fragment_convenient_btn:
                // Requires the host to be MainActivity; any other host throws ClassCastException
                // here.
                MainActivity activity = (MainActivity) getActivity();
                activity.showServiceTab();
                break;
            case R.id.main_fragment_auth_btn:
                if (!PoliceApplication.isLoggedIn(getContext())) {
                    intent = new Intent(getContext(), LoginPasswardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_fragment_title_right_btn:
                PhoneDialer.dial(getContext(), "110");
                break;
            case R.id.main_fragment_call_police_btn:
                if (PoliceApplication.isLoggedIn(getContext())) {
                    // Checks run in order: login, then checkPermissions() and a non-empty userId,
                    // then userId containing "唐山". Failing the middle check shows the
                    // location-permission toast.
                    if (checkPermissions() && !TextUtils.isEmpty(PoliceApplication.userId)) {
                        if (PoliceApplication.userId.contains("唐山")) {
                            startCallPolice();
                        } else {
                            ToastUtils.showShortToast(getContext(), R.string.toast_sevice_of_tangshan);
                        }

                    } else {
                        ToastUtils.showShortToast(getContext(), R.string.toast_please_get_location_permission);
                    }
                } else {
                    intent.setClass(getContext(), LoginPasswardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_fragment_report_btn:
                if (PoliceApplication.isLoggedIn(getContext())) {
                    // Reporting needs login and the same "唐山" match on userId, but not
                    // checkPermissions().
                    if (PoliceApplication.userId.contains("唐山")) {
                        intent.setClass(getContext(), ReportActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(getContext(), R.string.toast_sevice_of_tangshan);
                    }
                } else {
                    intent.setClass(getContext(), LoginPasswardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_fragment_wanted_notice_ts:
            case R.id.main_fragment_wanted_notice_2_ts:
                // Requires the host to be MainActivity, as for the convenient button.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showMessageTab();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Shows the titles at noticeIndex and secondNoticeIndex. Both must be below newsList.size()
     * when the message is handled.
     */
    private class NoticeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            wantedNoticeTs.setText(newsList.get(noticeIndex).getTitle());
            wantedNoticeTs2.setText(newsList.get(secondNoticeIndex).getTitle());
        }
    }

    /**
     * With 3 notices the pairs shown go (0,1), (1,2), (2,0), (0,1) and so on, one pair every 10
     * seconds. The indexes always stay one apart, wrapping to 0.
     */
    private class NoticeThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Stops once unbind() has nulled either switcher. With a single notice
            // secondNoticeIndex starts at 1, so the loop never runs and no title is posted.
            while (wantedNoticeTs != null && wantedNoticeTs2 != null && secondNoticeIndex < newsList.size()) {
                try {
                    synchronized (this) {
                        // The current pair is posted before the sleep, so the first titles appear
                        // at once.
                        noticeHandler.sendEmptyMessage(0);
                        sleep(10 * 1000);
                        // 每隔10秒轮换两个公告的索引，越界时回到 0
                        noticeIndex++;
                        if (noticeIndex >= newsList.size()) {
                            noticeIndex = 0;
                        }
                        secondNoticeIndex++;
                        if (secondNoticeIndex >= newsList.size()) {
                            secondNoticeIndex = 0;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only printed and the loop continues.
                    e.printStackTrace();
                }
            }
        }
    }
}
