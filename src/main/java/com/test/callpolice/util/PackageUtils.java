package com.test.callpolice.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Treats a package as installed when PackageManager returns its info and as absent on
 * NameNotFoundException; flags 0 asks for no extra data.
 */
public class PackageUtils {

    // 判断指定包名的应用是否已安装
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
