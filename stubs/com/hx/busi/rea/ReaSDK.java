/*
 * Stand-in for ReaSDK (com.hx.busi.rea), an ad-realisation (monetisation) service that no registry
 * here serves and that is not rebuilt: it keeps what the app hands it, and on init asks the app's
 * callback for its ids and whether ads may be shown, as the SDK does when it starts.
 */
package com.hx.busi.rea;

import android.app.Application;

public final class ReaSDK {
    private static Application application;
    private static boolean debug;
    private static ReaSDKConfig config;
    private static ReaSDKAsyncCallback callback;
    private static String adPrefix;
    private static boolean adAllowed;

    private ReaSDK() {}

    public static void preInit(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    public static void init(Application app, boolean isDebug, ReaSDKConfig sdkConfig, ReaSDKAsyncCallback sdkCallback, String prefix) {
        preInit(app, isDebug);
        config = sdkConfig;
        callback = sdkCallback;
        adPrefix = prefix;
        callback.getDeviceId();
        callback.getUserId();
        adAllowed = callback.reportState();
    }

    public static ReaSDKConfig getConfig() { return config; }

    public static String getAdPrefix() { return adPrefix; }

    /** What the app's callback answered at init: whether ads may be shown. */
    public static boolean isAdAllowed() { return adAllowed; }
}
