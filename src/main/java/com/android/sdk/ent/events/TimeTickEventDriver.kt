package com.android.sdk.ent.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Turns the system's once-a-minute time tick into [EventCenter] time-tick events. */
object TimeTickEventDriver : BroadcastReceiver() {
    private var started = false

    fun start(context: Context) {
        // Only the first start registers. Later calls do nothing, even with another context.
        if (started) return
        started = true
        // The application context keeps the registration alive past the calling activity.
        // ACTION_TIME_TICK reaches only receivers registered at runtime.
        context.applicationContext.registerReceiver(this, IntentFilter(Intent.ACTION_TIME_TICK))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_TIME_TICK) EventCenter.postTimeTick()
    }
}
