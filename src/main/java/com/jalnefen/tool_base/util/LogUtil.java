/*
 * Writes error-level logs under a fixed tag or a given one.
 */
package com.jalnefen.tool_base.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "headset";

    public static void e(String message) {
        // String.valueOf logs a null message as "null".
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
