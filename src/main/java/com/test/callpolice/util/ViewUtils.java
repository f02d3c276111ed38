/*
 * Makes a view focusable, including in touch mode, then requests focus.
 */
package com.test.callpolice.util;

import android.view.View;

public class ViewUtils {

    public static void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
