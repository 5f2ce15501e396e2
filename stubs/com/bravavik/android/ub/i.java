package com.bravavik.android.ub;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi push client (MiPush), under the name the app calls it by. R(context,
 * appId, appKey) registers the app: without an id and key nothing is registered; otherwise the
 * registration id is kept in the client's settings.
 */
public final class i {
    private i() {
    }

    public static void R(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            Log.w("MiPush", "no app id or key: not registered");
            return;
        }
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit()
                .putString("reg_id", UUID.nameUUIDFromBytes((appId + appKey).getBytes()).toString()).apply();
    }
}
