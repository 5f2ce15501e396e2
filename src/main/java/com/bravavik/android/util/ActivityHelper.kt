package com.bravavik.android.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bravavik.android.activity.ActivityStack

/**
 * Keeps the app's activity stack from the launch activity on: each activity is pushed when
 * created and removed when destroyed.
 */
object ActivityHelper : Application.ActivityLifecycleCallbacks {
    private var started = false

    fun init(activity: Activity) {
        if (started) return
        started = true
        ActivityStack.getInstance()?.pushActivity(activity)
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.getInstance()?.pushActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.getInstance()?.removeActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
