package com.bravavik.android.channel

import android.app.Application
import com.bravavik.android.broker.DeviceInfo
import com.bravavik.android.report.StatusReporter

/** Reports the install channel the app runs under. */
object ReportManager {
    fun report(app: Application) {
        // Only the app's own package is looked up. The version name may be null.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // qid and channel are "" unless DeviceInfo.init ran first.
        StatusReporter.send("channel", listOf(DeviceInfo.qid, DeviceInfo.channel, version))
    }
}
