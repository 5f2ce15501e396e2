/*
 * Records whether the app is in the foreground by observing lifecycle start and stop events. Each
 * real transition notifies AppStateNotifier and then updates a shared static flag.
 */
package com.android.sdk.ent.platform.keepalive.ls

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bravavik.android.appstate.AppStateNotifier

/**
 * 前后台检测
 */
class ForegroundChecker : LifecycleObserver {
    companion object {
        // true表示前台
        @JvmField
        var foreground: Boolean? = null

        @JvmStatic
        fun isForeground(): Boolean? {
            return foreground
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        if (foreground != true) {
            AppStateNotifier.onStateChanged(-1, true, -1)
            foreground = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        if (foreground != false) {
            AppStateNotifier.onStateChanged(-1, false, -1)
            foreground = false
        }
    }
}
