/*
 * Writes to Logcat, mostly under the fixed tag "way", with one static enabled switch that turns
 * every method into a no-op when it is false.
 */
package com.test.callpolice.util;

import android.util.Log;


public class Logger {
    public static boolean enabled = true;

    public static void logInfo(String message) {
        if (enabled) {
            Log.i("way", message);
        }
    }

    public static void logInfoTagged(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    /**
     * With useVerboseChunk true, splits result into 3000-character pieces so each entry stays
     * below Logcat's per-entry length limit. For a 7000-character string, chunkCount is 2 and the
     * loop prints 0–3000, 3000–6000 and 6000 to the end, labeled 0, 1 and 2 of 2.
     */
    public static void logLongResult(String result, boolean useVerboseChunk) {
        if (enabled) {
            if (!useVerboseChunk) {
                Log.d("way", result);
            } else {
                Log.v("way", "result.length = " + result.length());
                int chunkCount = result.length() / 3000;
                for (int i = 0; i <= chunkCount; i++) {
                    int max = 3000 * (i + 1);
                    if (max >= result.length()) {
                        Log.v("way", "chunk " + i + " of " + chunkCount + ":" + result.substring(3000 * i));
                    } else {
                        Log.v("way", "chunk " + i + " of " + chunkCount + ":" + result.substring(3000 * i, max));
                    }
                }
            }
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("way", message);
        }
    }


    public static void logError(String message) {
        if (enabled) {
            Log.e("way", message);
        }
    }
}
