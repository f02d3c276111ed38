package com.test.callpolice.ui.fragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.test.callpolice.R;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.ui.adapter.ChatPagerAdapter;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.Prefs;
import com.test.callpolice.base.BaseFragment;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.RedPointBean;
import com.test.callpolice.ui.LoginPasswardActivity;
import com.test.callpolice.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    @BindView(R.id.message_viewpager)
    ViewPager           viewPager;
    @BindView(R.id.message_tab_btn_wanted_layout)
    View                tabWantedLayout;
    @BindView(R.id.message_tab_btn_information_layout)
    View                tabInformationLayout;
    @BindView(R.id.message_tab_btn_notice_layout)
    View                tabNoticeLayout;
    @BindView(R.id.message_tab_btn_remind_layout)
    View                tabRemindLayout;

    @BindView(R.id.message_tab_btn_wanted)
    TextView            tabWantedTv;
    @BindView(R.id.message_tab_btn_information)
    TextView            tabInformationTv;
    @BindView(R.id.message_tab_btn_notice)
    TextView            tabNoticeTv;
    @BindView(R.id.message_tab_btn_remind)
    TextView            tabRemindTv;

    @BindView(R.id.message_tab_indicator_wanted)
    View indicatorWanted;
    @BindView(R.id.message_tab_indicator_information)
    View indicatorInfomation;
    @BindView(R.id.message_tab_indicator_notice)
    View indicatorNotice;
    @BindView(R.id.message_tab_indicator_remind)
    View indicatorRemind;

    @BindView(R.id.message_tab_red_point_wanted)
    View redPointWanted;
    @BindView(R.id.message_tab_red_point_information)
    View redPointInformation;
    @BindView(R.id.message_tab_red_point_notice)
    View redPointNotice;
    @BindView(R.id.message_tab_red_point_remind)
    View redPointRemind;

    private MessageFragmentListener listener;

    private List<Fragment> fragments;

    public NoticeFragment noticeFragment;
    public InformationFragment informationFragment;
    public WantedFragment wantedFragment;
    public RemindFragment remindFragment;


    public interface MessageFragmentListener {}

    private void selectTab(int index) {
        tabNoticeLayout.setSelected(false);
        tabInformationLayout.setSelected(false);
        tabWantedLayout.setSelected(false);
        tabRemindLayout.setSelected(false);
        indicatorNotice.setBackgroundColor(getResources().getColor(android.R.color.white));
        indicatorInfomation.setBackgroundColor(getResources().getColor(android.R.color.white));
        indicatorWanted.setBackgroundColor(getResources().getColor(android.R.color.white));
        indicatorRemind.setBackgroundColor(getResources().getColor(android.R.color.white));
        tabNoticeTv.getPaint().setFakeBoldText(false);
        tabInformationTv.getPaint().setFakeBoldText(false);
        tabWantedTv.getPaint().setFakeBoldText(false);
        tabRemindTv.getPaint().setFakeBoldText(false);
        switch (index) {
            case 0:
                tabNoticeLayout.setSelected(true);
                tabNoticeTv.getPaint().setFakeBoldText(true);
                indicatorNotice.setBackgroundColor(getResources().getColor(R.color.message_fragment_tab_indicator_bg_selected));

                break;
            case 1:
                tabInformationLayout.setSelected(true);
                tabInformationTv.getPaint().setFakeBoldText(true);
                indicatorInfomation.setBackgroundColor(getResources().getColor(R.color.message_fragment_tab_indicator_bg_selected));

                break;
            case 2:
                tabWantedLayout.setSelected(true);
                tabWantedTv.getPaint().setFakeBoldText(true);
                indicatorWanted.setBackgroundColor(getResources().getColor(R.color.message_fragment_tab_indicator_bg_selected));
                break;
            case 3:
                tabRemindLayout.setSelected(true);
                tabRemindTv.getPaint().setFakeBoldText(true);
                indicatorRemind.setBackgroundColor(getResources().getColor(R.color.message_fragment_tab_indicator_bg_selected));
                // A swipe reaches this page without the tab's login check, so it is made here.
                if (redPointRemind.getVisibility()==View.VISIBLE && PoliceApplication.isLoggedIn(getContext())) {
                    markMessagesRead();
                }
                break;
            default:
                break;
        }
    }

    private void initViewPager() {
        noticeFragment = new NoticeFragment();
        informationFragment = new InformationFragment();
        wantedFragment = new WantedFragment();
        remindFragment = new RemindFragment();

        fragments = new ArrayList<>();
        fragments.add(noticeFragment);
        fragments.add(informationFragment);
        fragments.add(wantedFragment);
        fragments.add(remindFragment);

        viewPager.setOffscreenPageLimit(3);

        ChatPagerAdapter pagerAdapter = new ChatPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    public void setRedPointVisibility(int visible){
        if(redPointRemind!=null){
            redPointRemind.setVisibility(visible);
        }
    }

    @Override
    protected void initViews() {
        String redPointJson=(String) Prefs.getValue(getContext(),"SP_RED_POINT","");
        RedPointBean bean=new Gson().fromJson(redPointJson,RedPointBean.class);
        if(bean!=null&&bean.getIsNewMessage()==1){
            redPointRemind.setVisibility(View.VISIBLE);
        }else{
            redPointRemind.setVisibility(View.GONE);
        }
        // default
        tabNoticeLayout.setSelected(true);
        tabNoticeTv.getPaint().setFakeBoldText(true);
        indicatorNotice.setBackgroundColor(getResources().getColor(R.color.message_fragment_tab_indicator_bg_selected));

        tabNoticeLayout.setOnClickListener(this);
        tabInformationLayout.setOnClickListener(this);
        tabWantedLayout.setOnClickListener(this);
        tabRemindLayout.setOnClickListener(this);

        initViewPager();
    }

    public void selectInformationPage(){
        viewPager.setCurrentItem(1);
    }

    public void markMessagesRead() {
        showProgress();
        BaseParam param=new BaseParam<>();
        RetrofitHolder.getInstance().create(ApiService.class).markMessageRead(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void onSuccess(BaseResponse data) {
                        hideProgress();
                        redPointRemind.setVisibility(View.GONE);
                        ((MainActivity)getContext()).setRedPointVisible(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_tab_btn_information_layout:
                viewPager.setCurrentItem(1);
                break;

            case R.id.message_tab_btn_notice_layout:
                viewPager.setCurrentItem(0);
                break;

            case R.id.message_tab_btn_remind_layout:
                if(!PoliceApplication.isLoggedIn(getContext())){
                    startActivity(new Intent(getContext(),LoginPasswardActivity.class));
                    return;
                }
                viewPager.setCurrentItem(3);
                break;

            case R.id.message_tab_btn_wanted_layout:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()){
            String redPointJson=(String) Prefs.getValue(getContext(),"SP_RED_POINT","");
            RedPointBean bean=new Gson().fromJson(redPointJson,RedPointBean.class);
            if(bean!=null&&bean.getIsNewMessage()==1){
                redPointRemind.setVisibility(View.VISIBLE);
            }else{
                redPointRemind.setVisibility(View.GONE);
            }

        }
    }
}
