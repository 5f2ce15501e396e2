/*
 * Tracks activities through lifecycle callbacks. Created activities are appended to a list whose
 * last entry is treated as the top activity. The resumed activity is held until it pauses. On
 * destroy, an activity leaves the list and is released and then detached from VideoPlayerManager.
 */
package com.bravavik.android.player

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityTracker : Application.ActivityLifecycleCallbacks {
    var startedActivities: MutableList<Activity?> = mutableListOf()
    var createdActivities: MutableList<Activity?> = mutableListOf()
    val topActivity: Activity?
        get() {
            //考虑到activity的顺序，最后一个加入的是当前显示的activity
            return createdActivities.getOrNull(createdActivities.lastIndex)
        }
    /**
     * Null between a pause and the next resume.
     */
    var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        //备注 调用了super.onCreate(savedInstanceState)之后，就会回调此方法
        createdActivities.add(activity)
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity?) {
        currentActivity = null
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        // Removing it keeps topActivity from returning a destroyed activity.
        createdActivities.remove(activity)
        VideoPlayerManager.getInstance().release(activity)
        VideoPlayerManager.getInstance().detach(activity)
    }

}
