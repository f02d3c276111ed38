// Stand-in for PictureSelector 2.x (no registry serves it): its debug log.
package com.luck.picture.lib.tools;

import android.util.Log;

public class DebugUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
