/*
 * Reads a badge count, an icon resource id and a launcher activity class name from the broadcast,
 * then passes them to BadgeHelper.updateBadge; a null intent sends 0, 0 and "".
 */
package com.zm.sdk_badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bravavik.android.badge.BadgeHelper;

public class AutoUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int num = 0;
        String launcherClassName = "";
        int resId = 0;
        if (intent != null) {
            num = intent.getIntExtra("BRADGE_NUM", 0);
            resId = intent.getIntExtra("BRADGE_ICON", 0);
            launcherClassName = intent.getStringExtra("BRADGE_ACTIVITY");
        }
        // getStringExtra returns null when BRADGE_ACTIVITY is absent, so an empty name is passed
        // instead.
        if (launcherClassName == null) {
            launcherClassName = "";
        }
        Log.e("LifecyclerChecker", "num is " + num);
        // 更新桌面图标角标
        try {
            // Any Throwable from the badge update is dropped, so onReceive never throws.
            BadgeHelper.INSTANCE.updateBadge(context, num, resId, launcherClassName);
        } catch (Throwable ignored) {
        }
    }
}
