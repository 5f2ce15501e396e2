package com.bravavik.android.lifecycle

import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.manager.CCJob
import com.bravavik.android.appevent.AppEventListener
import selviria.device.model.DeviceModel

/**
 * The app's own state listener: whether it is in front, the periodic cloud-control update, and the
 * device's risk score as detection posts it.
 */
object AppStateEvent : AppEventListener {
    /**
     * Changed only by the front and back callbacks below.
     */
    var isForeground = false
        private set

    override fun onBringtoFront() {
        isForeground = true
    }

    override fun onSendtoBack() {
        isForeground = false
    }

    override fun onTimeTick() {
        // Each tick asks CCJob for a cloud-control update.
        CCJob.update(false)
    }

    override fun onRValueChanged(value: Float) {
        // The score is stored against the application object.
        DeviceModel.setDetectValue(LBaseApplication.application, value)
    }
}
