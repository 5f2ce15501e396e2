package com.vivo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import java.util.UUID;

/**
 * Stand-in for the vivo push SDK's client. Supported on vivo phones; checkManifest needs the
 * meta-data com.vivo.push.api_key and com.vivo.push.app_id; turning push on needs initialize first,
 * and registers this install: it gets one reg id, kept in the app's preferences.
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
        boolean ready = initialized && isSupport();
        if (ready && getRegId() == null) {
            context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE).edit()
                    .putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        listener.onStateChanged(ready ? 0 : STATE_NOT_READY);
    }

    /** This install's reg id, null until push was turned on. */
    public String getRegId() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE).getString("reg_id", null);
    }
}
