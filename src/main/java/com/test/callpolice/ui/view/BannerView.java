/*
 * Shows caller-supplied views as a horizontally paged banner, with a row of dots along the bottom
 * and optional timed auto-advance. setViewList records the real page count and wraps the views in
 * LoopPagerAdapter. setAdapter, the adapter's data-set observer and page selection all lead to
 * updateIndicator, which keeps one dot per real page and highlights the current one. Auto-advance
 * runs through a handler that holds this view weakly and reposts itself after each step. Touches
 * pause and resume it, while detaching or setAutoPlay(false) discards it. loopInterval is static,
 * so every BannerView shares it.
 */
package com.test.callpolice.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.test.callpolice.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * BannerView，循环滚动，底部带有指示器
 */
public class BannerView extends FrameLayout {

    /**
     * 指示器容器
     */
    private LinearLayout indicatorLayout = null;

    /**
     * 滚动控件
     */
    private ViewPager viewPager = null;

    /**
     * Null while auto-play is off. Otherwise its pending WHAT_LOOP message triggers the next page
     * change. The touch listener and onDetachedFromWindow both check it for null before using it.
     */
    private AutoScrollHandler autoScrollHandler = null;

    /**
     * 循环滚动间隔
     */
    private static long loopInterval = 5000;

    /**
     * Banner数据源
     */
    private List<View> pageViews;

    /**
     * Banner数量(未循环之前的真实数量)
     */
    private int pageCount;

    /**
     * Registered on the adapter in setAdapter, so notifyDataSetChanged on the adapter rebuilds and
     * restyles the dots.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateIndicator();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    public BannerView(Context context) {
        super(context);
        initViews();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The pager is added before the indicator, so the FrameLayout draws the dots on top of the
     * pages.
     */
    private void initViews() {
        initViewPager();
        initIndicator();
        addView(viewPager);
        addView(indicatorLayout);
    }

    private void initViewPager() {
        viewPager = new ViewPager(getContext());
        FrameLayout.LayoutParams pagerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        viewPager.setLayoutParams(pagerParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position can be far beyond the real page count with the looping adapter, so
                // updateIndicator reduces it with a modulo.
                updateIndicator();
            }
        });

        // Pressing removes the pending step so the banner holds still under the finger. Releasing,
        // or a parent taking the touch over, schedules one full interval later. Returning false
        // leaves the event to ViewPager, so swiping still works.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (autoScrollHandler != null &&
                                autoScrollHandler.hasMessages(AutoScrollHandler.WHAT_LOOP)) {
                            autoScrollHandler.removeMessages(AutoScrollHandler.WHAT_LOOP);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (autoScrollHandler != null) {
                            autoScrollHandler.sendEmptyMessageDelayed(
                                    AutoScrollHandler.WHAT_LOOP, loopInterval
                            );
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void initIndicator() {
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The same dimension serves as the bottom margin, the left padding and each dot's right
        // margin. The left padding balances the trailing margin of the last dot, which keeps the
        // row visually centred.
        indicatorParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.service_fragment_banner_index_margin);
        indicatorLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.service_fragment_banner_index_margin), 0, 0, 0);
        indicatorLayout.setLayoutParams(indicatorParams);
    }

    /**
     * 更新指示器
     *
     * 首先根据Banner数量，添加或减少ImageView
     * 然后选出当前Banner序号，并更新指示器样式
     *
     */
    private void updateIndicator() {
        // With no data, pageCount may be 0, and this early return keeps the modulo below from
        // dividing by zero.
        if (pageViews == null || pageViews.size() == 0) {
            return;
        }
        if (indicatorLayout.getChildCount() != pageCount) {
            // Example: with 2 dots and pageCount 5, the difference is -3, so three dots are added.
            // With 5 dots and pageCount 3, it is 2, so two are removed.
            int difference = indicatorLayout.getChildCount() - pageCount;
            boolean needAdd = difference < 0;
            for (int i = 0; i < Math.abs(difference); i++) {
                if (needAdd) {
                    ImageView indexImageView = new ImageView(getContext());
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                    );
                    imageParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.service_fragment_banner_index_margin);
                    indexImageView.setLayoutParams(imageParams);
                    indexImageView.setBackgroundResource(R.drawable.service_fragment_poster_index_normal);
                    indicatorLayout.addView(indexImageView);
                } else {
                    // All dots look alike before the restyling loop below, so removing from the
                    // front is enough.
                    indicatorLayout.removeViewAt(0);
                }
            }
        }
        int currentItemIndex = viewPager.getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Example: with current item 7 and 3 real pages, dot 1 is selected.
            if (i == (currentItemIndex % pageCount)) {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.service_fragment_poster_index_selected);
            } else {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.service_fragment_poster_index_normal);
            }
        }
    }

    /**
     * 设置是否需要自动滚动
     * @param auto true为自动滚动，false为不自动滚动
     */
    public void setAutoPlay(boolean auto) {
        // Each true call queues another delayed message. The first one handled removes any others,
        // so only one loop survives.
        if (auto) {
            if (autoScrollHandler == null) {
                autoScrollHandler = new AutoScrollHandler(this);
            }
            autoScrollHandler.sendEmptyMessageDelayed(
                    AutoScrollHandler.WHAT_LOOP, loopInterval
            );
        } else {
            if (autoScrollHandler != null) {
                autoScrollHandler.removeMessages(AutoScrollHandler.WHAT_LOOP);
                // Dropping the handler means a later setAutoPlay(true) starts from a new one.
                autoScrollHandler = null;
            }
        }
    }

    /**
     * 视图从Window中脱离时释放Handler
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Re-attaching does not restart the loop, so setAutoPlay(true) must be called again.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(AutoScrollHandler.WHAT_LOOP);
            autoScrollHandler = null;
        }
    }

    /**
     * 传入适配器
     * @param adapter  适配器
     */
    public void setAdapter(PagerAdapter adapter) {
        this.viewPager.setAdapter(adapter);
        // The observer is registered on every adapter passed in, and the dots are then synced at
        // once.
        adapter.registerDataSetObserver(dataSetObserver);
        updateIndicator();
    }

    /**
     * @param interval 设置自动滚动间隔时长
     */
    public void setLoopInterval(long interval) {
        // The new interval applies to steps scheduled after this call, not to one already pending,
        // and it changes every BannerView.
        loopInterval = interval;
    }

    /**
     * @param isTransformAnim true为带有翻页效果的轮播控件，false为普通轮播
     */
    public void setTransformAnim(boolean isTransformAnim) {
        // Passing false does nothing, so a transformer set earlier stays in place.
        if (isTransformAnim) {
            this.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Pages beyond one page away get their rotation reset, so they do not keep a
                    // tilt from an earlier swipe.
                    if (position < -1) { // [-Infinity,-1)
                        // This page is way off-screen to the left.
                        page.setRotation(0);

                    } else if (position <= 1) { // [-1,1]
                        if (position < 0) {
                            // 左侧图片
                            page.setPivotX(page.getMeasuredWidth()* 0.5f);
                            page.setPivotY(page.getMeasuredHeight());
                            // The page rotates around its bottom centre. Example: at position -0.5
                            // it turns -10 degrees, and at 0 it stands upright.
                            page.setRotation(20*position);
                        } else {
                            // 右侧图片
                            page.setPivotX(page.getMeasuredWidth()* 0.5f);
                            page.setPivotY(page.getMeasuredHeight());
                            page.setRotation( 20 * position);
                        }
                    } else { // (1,+Infinity]
                        // This page is way off-screen to the right.
                        page.setRotation(0);

                    }
                }
            });
        }
    }

    /**
     * 设置banner数据源
     * 必须通过此方法为banner设置数据源，否则无法显示正常。
     * @param viewList  List<View> 为banner数据源
     */
    public void setViewList(List<View> viewList) {
        // The list is stored even when it is null or empty. In that case the adapter and pageCount
        // stay unchanged and updateIndicator returns early.
        this.pageViews = viewList;
        if (viewList != null && viewList.size() != 0) {
            this.pageCount = viewList.size();
            // This is the path that sets pageCount before the adapter's first updateIndicator
            // call.
            setAdapter(new LoopPagerAdapter(viewList));
        }
    }

    /**
     * 使用弱引用Handler避免内存溢出
     */
    private static class AutoScrollHandler extends Handler
    {
        /**
         * A weak reference, so pending messages do not keep a detached BannerView in memory.
         */
        private WeakReference<BannerView> viewRef = null;
        public static final int WHAT_LOOP = 1000;

        public AutoScrollHandler(BannerView bannerView) {
            // Bound to the main looper, so handleMessage runs on the UI thread, where the
            // ViewPager may be changed.
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.viewRef != null) {
                BannerView bannerView = viewRef.get();
                // If the view has been collected or has no pages, nothing is rescheduled and the
                // loop ends.
                if (bannerView != null && bannerView.viewPager != null &&
                        bannerView.viewPager.getAdapter() != null &&
                        bannerView.viewPager.getAdapter().getCount() > 0) {
                    int count = bannerView.viewPager.getAdapter().getCount();
                    // With LoopPagerAdapter the count is Integer.MAX_VALUE, so the item simply
                    // moves up by one. Example: from 4 it moves to 5.
                    int pos = (bannerView.viewPager.getCurrentItem() + 1) % count;
                    bannerView.viewPager.setCurrentItem(pos);
                    // Clearing any other pending step before reposting leaves exactly one
                    // WHAT_LOOP message in the queue.
                    if (this.hasMessages(WHAT_LOOP)) {
                        this.removeMessages(WHAT_LOOP);
                    }
                    this.sendEmptyMessageDelayed(WHAT_LOOP, loopInterval);
                }
            }
        }
    }
}
