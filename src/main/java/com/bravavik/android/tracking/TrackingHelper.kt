package com.bravavik.android.tracking

import android.os.SystemClock
import com.android.sdk.ent.component.LBaseApplication
import com.bravavik.android.broker.DeviceInfo
import com.bravavik.android.report.StatusReporter
import selviria.device.model.CreateUdiModel

/** Launch tracking: how long the launch screen took to show, and the device id (UDI) it needs. */
object TrackingHelper {
    private var tracking = false
    private var launchStart = 0L

    fun initTracking() {
        launchStart = 0L
    }

    /** Creates the UDI again when an earlier launch could not (no privacy consent then). */
    fun retryCreateUdi() {
        if (DeviceInfo.canAccessPrivacy()) {
            CreateUdiModel.createUdi(LBaseApplication.application, DeviceInfo.getAndroidId())
        }
    }

    fun startTracking() {
        tracking = true
    }

    fun onLaunchStart() {
        launchStart = SystemClock.elapsedRealtime()
    }

    fun onLaunchShown() {
        if (tracking && launchStart != 0L) {
            StatusReporter.reportLaunchShown(SystemClock.elapsedRealtime() - launchStart)
        }
    }

    fun reset() {
        tracking = false
        launchStart = 0L
    }
}
