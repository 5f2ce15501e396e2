package com.android.sdk.loader

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import selviria.ad.AdViewFactory

/**
 * Tells a reward-video ad view which ViewGroup its video plays in: the network opens its own
 * activity for the video, and the next activity that comes to the front hands its content view to
 * the registered call as (owner, ViewGroup).
 */
object AdCaller {
    fun registerForVideo(owner: Any, call: ProxyMethodCall) {
        val app = AdViewFactory.app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                app.unregisterActivityLifecycleCallbacks(this)
                call.call(arrayOf(owner, activity.findViewById<ViewGroup>(android.R.id.content)))
            }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
