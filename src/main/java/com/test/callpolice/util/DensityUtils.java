package com.test.callpolice.util;

import android.content.Context;

/**
 * Converts dp to px and px to sp with the display metrics. Adding 0.5 before the int cast rounds
 * positive results, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
public class DensityUtils {

    // dp 转 px，四舍五入到整数像素
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // px 转 sp，按字体缩放比例换算
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
