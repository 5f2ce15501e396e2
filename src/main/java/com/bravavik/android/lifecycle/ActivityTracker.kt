package com.bravavik.android.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.android.sdk.ent.events.EventCenter

/** Counts started activities: the app comes to the front at the first, goes back at the last. */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Changed only by the lifecycle callbacks below, which Android delivers on the main thread.
     */
    private var started = 0
    override fun onActivityStarted(activity: Activity) {
        // Post-increment, so only the step from 0 to 1 reports the foreground.
        if (started++ == 0) EventCenter.postAppState(true)
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement, so only the step from 1 to 0 reports the background. On a switch, Android
        // starts the new activity before it stops the old one, so the count stays above 0.
        if (--started == 0) EventCenter.postAppState(false)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
