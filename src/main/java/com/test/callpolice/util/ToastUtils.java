/*
 * Shows short or long toasts from a string resource or from text; a null context, or the static
 * enabled flag set to false, makes each call do nothing.
 */
package com.test.callpolice.util;

import android.content.Context;
import android.widget.Toast;


public class ToastUtils {
    public static boolean enabled = true;

    public static void showShortToast(Context context, int resource) {
        if (context != null && enabled)
            Toast.makeText(context, resource, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence sequence) {
        if (context != null && enabled)
            Toast.makeText(context, sequence, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, int resource) {
        if (context != null && enabled)
            Toast.makeText(context, resource, Toast.LENGTH_LONG).show();
    }
}
