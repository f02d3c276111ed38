/*
 * Measures with an AT_MOST height far larger than any screen, so the list takes the full height of
 * all its rows instead of the space its scrolling parent offers. The enclosing ScrollView can then
 * scroll the whole list.
 */
package com.test.callpolice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView总高度显示控制，作为ScrollView的内嵌ListView来使用
 */
public class ScrollInnerListView extends ListView {
    public ScrollInnerListView(Context context) {
        super(context);
    }

    public ScrollInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollInnerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by 2 because MeasureSpec keeps its mode in the top two bits, so the size
        // must fit in the remaining 30.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
