/*
 * Shows a three-page introduction the first time the app is opened. The pages are inflated in an
 * AsyncTask and set on a ViewPager when the task finishes, with a progress indicator covering the
 * wait. The user leaves either with the button on the third page or by swiping past the last page.
 * Both routes store false under SP_IS_FIRST_INSTALL, open MainActivity and finish. SplashActivity
 * reads that same key to decide whether to show this guide. Detecting a swipe past the end relies
 * on the ViewPager's private right-edge overscroll effect, obtained through reflection.
 */
package com.test.callpolice.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;

import com.test.callpolice.R;
import com.test.callpolice.util.Prefs;
import com.test.callpolice.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StudyAppActivity extends BaseActivity {
    private ViewPager viewPager;
    private String firstInstallExtra;
    private EdgeEffect leftEdgeHelper;
    /**
     * The pager's own right-edge overscroll glow. While it is still animating, the user has pulled
     * beyond the last page.
     */
    private EdgeEffect rightEdgeHelper;

    /**
     * Pages are inflated with no parent because the adapter attaches them later. Only the third
     * page is wired to this activity's onClick, through its go button. The list order is the page
     * order.
     */
    private List<View> createPages() {
        List<View> views = new ArrayList<>();
        views.add(getLayoutInflater().inflate(R.layout.view_study_app_1, null));
        views.add(getLayoutInflater().inflate(R.layout.view_study_app_2, null));

        View layout3 = getLayoutInflater().inflate(R.layout.view_study_app_3, null);
        View btnGo = layout3.findViewById(R.id.study_app_layout_3_go_btn);
        btnGo.setOnClickListener(this);
        views.add(layout3);

        return views;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_app;
    }

    @Override
    protected void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 内容延伸到状态栏下方
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        firstInstallExtra = getIntent().getStringExtra("SP_IS_FIRST_INSTALL");

        viewPager = findViewById(R.id.studyapp_view_viewpager);
        // mLeftEdge and mRightEdge are private fields of ViewPager. If they are missing or are not
        // EdgeEffect, the exception is swallowed and both helpers stay null. Then swiping
        // past the last page does nothing, and only the go button leaves the guide.
        try {
            // 反射取得mLeftEdge和mRightEdge, 用于判断是否滑过最后一页
            Field mLeftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field mRightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
            if (mLeftEdgeField != null && mRightEdgeField != null) {
                mLeftEdgeField.setAccessible(true);
                mRightEdgeField.setAccessible(true);
                leftEdgeHelper = (EdgeEffect) mLeftEdgeField.get(viewPager);
                rightEdgeHelper = (EdgeEffect) mRightEdgeField.get(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This older setter holds a single listener, so it replaces any earlier one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The listener runs on every scroll state change. It only acts when
                // rightEdgeHelper was obtained and its isFinished() call returns false. Leaving takes the
                // same steps as the go button.
                if (rightEdgeHelper != null && !rightEdgeHelper.isFinished()) {
                    Prefs.putValue(StudyAppActivity.this, "SP_IS_FIRST_INSTALL", false);
                    Intent intent = new Intent(StudyAppActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Paired with hideProgress in applyAdapter, which runs on the main thread after the pages
        // are built.
        showProgress();
        // 异步地填充内容
        new AsyncTask<StudyAppPagerAdapter, Void, StudyAppPagerAdapter>() {
            @Override
            protected StudyAppPagerAdapter doInBackground(StudyAppPagerAdapter... params) {
                // execute() is called with no arguments, so params is empty and unused. The
                // adapter is built entirely from createPages.
                return createAdapter(params);
            }

            protected StudyAppPagerAdapter createAdapter(StudyAppPagerAdapter[] params) {
                return new StudyAppPagerAdapter(createPages());
            }

            @Override
            protected void onPostExecute(StudyAppPagerAdapter studyAppPagerAdapter) {
                applyAdapter(studyAppPagerAdapter);
            }

            protected void applyAdapter(StudyAppPagerAdapter studyAppPagerAdapter) {
                hideProgress();
                // Setting the adapter on the main thread, after doInBackground returns, is what
                // makes the pages appear.
                viewPager.setAdapter(studyAppPagerAdapter);
                // AsyncTask's default onPostExecute does nothing, so this call adds no behaviour.
                super.onPostExecute(studyAppPagerAdapter);
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the go button's id is handled. Clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.study_app_layout_3_go_btn:
                Prefs.putValue(StudyAppActivity.this, "SP_IS_FIRST_INSTALL", false);
                Intent intent = new Intent(StudyAppActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Holds the same page views for its whole life. instantiateItem attaches the stored view and
     * returns that view as the item key, so isViewFromObject is a plain identity check.
     * destroyItem detaches the view, and a later instantiateItem re-adds the same instance without
     * inflating it again.
     */
    private class StudyAppPagerAdapter extends PagerAdapter {
        private List<View> pages;
        public StudyAppPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inserted at index 0 of the container, and the same object is returned as
            // the key.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
