/*
 * Checks runtime permission state against the application context, so the checker holds no
 * reference to an Activity passed in.
 */
package com.test.callpolice.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context appContext;

    public PermissionChecker(Context context) {
        appContext = context.getApplicationContext();
    }

    public boolean isPermissionDenied(String name) {
        int res = ContextCompat.checkSelfPermission(appContext, name);
        // Only PERMISSION_DENIED yields true.
        return res == PackageManager.PERMISSION_DENIED;
    }
}
