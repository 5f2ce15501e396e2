/* Stand-in for the Pangle (CSJ) ad SDK's entry class (com.bytedance.sdk.openadsdk), with just the
 * members the app calls. The stand-in loads plain placeholder ads on the main thread. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdManager manager;
    static Context appContext;
    /** The error the next load ends with (set by a test's own call), or null. */
    static Integer nextErrorCode;
    static String nextErrorMsg;

    private TTAdSdk() {
    }

    /**
     * The config is ignored and init always succeeds here, where the real SDK can fail.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        appContext = context.getApplicationContext();
        manager = new TTAdManager();
        Placeholder.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** Makes the next ad load fail with this code and message. */
    public static void failNextLoad(int code, String msg) {
        nextErrorCode = code;
        nextErrorMsg = msg;
    }

    /** The pending load error, taken once; null when the load succeeds. */
    static Integer takeError() {
        Integer code = nextErrorCode;
        nextErrorCode = null;
        return code;
    }
}
