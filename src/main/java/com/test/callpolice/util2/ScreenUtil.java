/*
 * Screen helper kept as one shared instance: the first context passed to getInstance is stored and
 * later calls ignore theirs. getScreenSize returns the height in pixels in landscape, the width in
 * portrait and 0 otherwise, and dpToPx scales by the display density.
 */
package com.test.callpolice.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 工具类： 获取屏幕尺寸、判断屏幕方向、dp和pix的转换方法
 */

public class ScreenUtil {

    /**
     * Kept for the life of the shared instance; every method reads resources through it.
     */
    private Context context;
    private static ScreenUtil instance = null;

    private ScreenUtil(Context context)
    {
        this.context = context;
    }


    public static ScreenUtil getInstance(Context context)
    {

        // Checked again inside the lock, so two threads racing here still create only one
        // instance.
        if(instance == null)
        {
            synchronized (ScreenUtil.class)
            {
                if(instance == null)
                {
                    instance = new ScreenUtil(context);
                }
            }
        }

        return instance;
    }

    //获取屏幕的像素尺寸（横屏取高度，竖屏取宽度，其他情况为0）
    public int getScreenSize()
    {
        int size = 0;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        //判断横屏
        if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            size = metrics.heightPixels;
        }
        else if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            size = metrics.widthPixels;
        }

        return size;
    }


    //dp 转 px
    public int dpToPx(final float dpValue)
    {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10.3 dp gives
        // 20.6 plus 0.5, so 21.1, which is 21.
        return (int) (dpValue * scale + 0.5f);
    }

}
