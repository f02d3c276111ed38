package com.test.callpolice.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Turns on dark status bar icons by OR-ing the light-status-bar flag into the decor view's
 * existing system UI flags, so other set flags are kept; below API 23 it does nothing.
 */
public class StatusBarUtils {

    /**
     * 浅色状态栏配深色图标，API 23 起才支持。
     */
    public static void applyStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
