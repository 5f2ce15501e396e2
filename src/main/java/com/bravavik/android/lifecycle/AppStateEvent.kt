package com.bravavik.android.lifecycle

import com.android.sdk.ent.manager.CCJob
import com.bravavik.android.appevent.AppEventListener

/** The app's own state listener: whether it is in front, and the periodic cloud-control update. */
object AppStateEvent : AppEventListener {
    var isForeground = false
        private set

    override fun onBringtoFront() {
        isForeground = true
    }

    override fun onSendtoBack() {
        isForeground = false
    }

    override fun onTimeTick() {
        CCJob.update(false)
    }
}
