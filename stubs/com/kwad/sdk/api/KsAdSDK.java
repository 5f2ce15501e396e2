package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Kuaishou (KS) ad SDK's entry: {@link #init} keeps the config, and only after it
 * {@link #getLoadManager} hands out the loader of placeholder ads. {@link #failNextLoad} makes the
 * next load of any KS stand-in ad fail (a test's own call).
 */
public final class KsAdSDK {
    private static SdkConfig config;
    private static KsLoadManager loadManager;
    private static int nextErrorCode;
    private static String nextErrorMsg;

    private KsAdSDK() { }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        if (sdkConfig == null || sdkConfig.appId == null || sdkConfig.appId.isEmpty()) return false;
        config = sdkConfig;
        loadManager = new KsLoadManager(context.getApplicationContext());
        return true;
    }

    public static KsLoadManager getLoadManager() { return loadManager; }

    public static void failNextLoad(int code, String msg) {
        nextErrorCode = code;
        nextErrorMsg = msg;
    }

    /** The code the next load fails with, 0 when it fills; the message is {@link #lastErrorMsg}. */
    static int takeNextErrorCode() {
        int c = nextErrorCode;
        nextErrorCode = 0;
        return c;
    }

    static String lastErrorMsg() { return nextErrorMsg; }
}
