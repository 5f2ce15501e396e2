/*
 * Stand-in for the Getui push SDK's receiving service (com.igexin.sdk.GTIntentService), which no
 * registry here serves. The app's subclass, named in its manifest, gets the install's client id
 * from the PushManager stand-in.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {
    public abstract void onReceiveClientId(Context context, String clientid);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
