/*
 * Stand-in for the Getui push SDK's entry (com.igexin.sdk.PushManager), which no registry here
 * serves. Initialising it registers this install with "the push service": it gets one client id
 * (cid) per install, kept in the app's preferences, as Getui hands each install its own cid, and
 * hands it to the app's GTIntentService subclass named in the manifest.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
        clientId = sp.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", clientId).apply();
        }
        try {
            for (ServiceInfo service : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services) {
                Class<?> type = Class.forName(service.name);
                // Getui calls a service the system starts, and calls it later; here a bare new
                // instance, never given onCreate, is called at once on this thread.
                if (GTIntentService.class.isAssignableFrom(type)) {
                    ((GTIntentService) type.getDeclaredConstructor().newInstance()).onReceiveClientId(context, clientId);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
