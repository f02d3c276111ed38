/*
 * Makes a fixed list of views look endless by reporting Integer.MAX_VALUE pages and mapping each
 * position to position % viewCount. Every position with the same remainder reuses the same view
 * object, so instantiateItem first detaches it from any parent.
 */
package com.test.callpolice.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 支持无限循环适配器，设置到BannerView.setAdapter()中
 *
 */
public class LoopPagerAdapter extends PagerAdapter {
    private int viewCount;
    private List<View> views;
    /**
     * With more than this many views, destroyItem detaches pages. With fewer, they stay attached,
     * and instantiateItem moves them when needed.
     */
    private final int loopThreshold = 3;

    /**
     * 构造方法
     * @param views  List<View> Banner数据源
     */
    public LoopPagerAdapter(List<View> views) {
        this.views = views;
        this.viewCount = views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (views.size() > loopThreshold) {
            container.removeView(views.get(position % viewCount));
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: position 7 with 3 views shows view 1.
        View view = views.get(position % viewCount);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(views.get(position % viewCount));
        }
        container.addView(views.get(position % viewCount));
        return views.get(position % viewCount);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
