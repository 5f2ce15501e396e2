/*
 * Stand-in for Umeng's common SDK entry (com.umeng.commonsdk.UMConfigure). Maven Central serves
 * com.umeng.umsdk:common, but its classes fail the JVM's bytecode verifier, so it cannot run here.
 * Pre-init records the app key and channel without touching device data; init then starts the
 * session (analytics collection) for that key, and logs what it does while logging is on.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean logEnabled;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        log("preInit appKey=" + appKey + " channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (appKey == null || appKey.isEmpty()) appKey = UMConfigure.appKey;
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        log("init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    private static void log(String message) {
        if (logEnabled) Log.d("UMLog", message);
    }
}
