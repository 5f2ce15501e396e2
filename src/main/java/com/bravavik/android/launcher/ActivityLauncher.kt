package com.bravavik.android.launcher

import android.app.Activity

/** Opens the launcher screen of this app (or of the named package) from an activity. */
object ActivityLauncher {
    /**
     * Launches with timestamp 0 and no extra, using this app's package.
     */
    fun launch(activity: Activity) = launchWithParams(activity, 0, null, null)

    fun launchWithParams(activity: Activity, timestamp: Int, extra: String?, packageName: String?) {
        // Nothing happens when the package has no launch intent.
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName ?: activity.packageName) ?: return
        intent.putExtra("timestamp", timestamp).putExtra("extra", extra)
        activity.startActivity(intent)
    }
}
