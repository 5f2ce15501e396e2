package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;

import com.coloros.mcssdk.callback.PushAdapter;

import java.util.UUID;

/**
 * Stand-in for the OPPO push SDK (mcssdk) entry point. Push is supported on OPPO phones; a
 * registration without an app key and secret fails, otherwise it gets an id for app and key.
 */
public final class PushManager {
    /** Error code of a registration with no app key or secret. */
    public static final int ERROR_NO_APP_KEY = -2;
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Answers at once, locally; the real SDK asks OPPO's push service.
     */
    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            callback.onRegister(ERROR_NO_APP_KEY, null);
            return;
        }
        callback.onRegister(0, UUID.nameUUIDFromBytes((context.getPackageName() + appKey).getBytes()).toString());
    }
}
