/*
 * Stand-in for Huawei HMS Push's instance id (com.huawei.hms.aaid.HmsInstanceId), which needs HMS
 * Core on a Huawei device and is not served by any registry here. A token is issued per app id
 * and scope, once per install, and kept in the app's preferences until the app is removed.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class HmsInstanceId {
    private final SharedPreferences sp;

    private HmsInstanceId(Context context) {
        sp = context.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    /**
     * HMS gets this token from HMS Core on the device; this stub makes it locally and returns at
     * once.
     */
    public String getToken(String appId, String scope) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        String key = appId + "/" + scope;
        String token = sp.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + appId;
            sp.edit().putString(key, token).apply();
        }
        return token;
    }
}
