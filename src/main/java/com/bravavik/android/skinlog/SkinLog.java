package com.bravavik.android.skinlog;

import android.util.Log;

/**
 * Log output of the skin loader.
 */
public class SkinLog {
    /**
     * All skin log lines share this tag, so one filter shows them.
     */
    private static final String TAG = "Skin";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
