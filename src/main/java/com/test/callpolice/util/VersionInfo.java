/*
 * Gathers device and app version details for diagnostics. getSystemInfo builds a timestamped text
 * block from Build fields, while the two package lookups read this app's own PackageInfo, log any
 * failure under the class name and return a fallback instead of throwing.
 */
package com.test.callpolice.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VersionInfo
{
    private static final String TAG = VersionInfo.class.getSimpleName();

    public static String getSystemInfo()
    {
        Date currentTime = new Date(System.currentTimeMillis());
        // Formatted with the default locale and time zone; the header line is followed by six
        // lines, each with a padded label and a Build value.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = formatter.format(currentTime);

        String systemInfoFormat = "--------------------  系统信息  %s  --------------------";
        systemInfoFormat = String.format(systemInfoFormat, dateTime);
        String board = "\nBOARD        :" + Build.BOARD;
        String device = "\nDEVICE       :" + Build.DEVICE;
        String product = "\nPRODUCT      :" + Build.PRODUCT;
        String manufactureInfo = "\nMANUFACTURER :" + Build.MANUFACTURER;
        String version = "\nCODENAME     :" + Build.VERSION.CODENAME;
        String release = "\nRELEASE      :" + Build.VERSION.RELEASE;

        StringBuilder sb = new StringBuilder(systemInfoFormat);
        sb.append(board).append(device).append(product).append(manufactureInfo)
                .append(version).append(release);

        return sb.toString();
    }

    public static String getVersionName(Context context)
    {
        String versionName = "";
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty versionName is normalized to "", the same value returned when the
            // lookup throws, so callers never receive null.
            if (versionName == null || versionName.length() <= 0)
                versionName = "";
        } catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        return versionName;
    }

    public static int getVersionCode(Context context)
    {
        // Falls back to 1 when the package lookup throws.
        int versionCode = 1;
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        return versionCode;
    }
}
