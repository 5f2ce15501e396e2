package com.vivo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Stand-in for the vivo push SDK's client. Supported on vivo phones; checkManifest needs the
 * meta-data com.vivo.push.api_key and com.vivo.push.app_id; turning push on needs initialize first.
 */
public final class PushClient {
    /** State given to a listener when push is turned on before initialize or on another phone. */
    public static final int STATE_NOT_READY = 101;
    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void checkManifest() throws Exception {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle meta = info.metaData;
        for (String key : new String[]{"com.vivo.push.api_key", "com.vivo.push.app_id"}) {
            if (meta == null || meta.get(key) == null) throw new Exception("manifest lacks meta-data " + key);
        }
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(initialized && isSupport() ? 0 : STATE_NOT_READY);
    }
}
