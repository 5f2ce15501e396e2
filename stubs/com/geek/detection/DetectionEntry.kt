/*
 * Stand-in for the risk/environment detection SDK (com.geek.detection), which no registry here
 * serves. It checks the device's own signals (developer options, USB debugging, an attached
 * debugger), turns them into a deviation in [-1, 1] for the listener, and when given a cloud
 * domain asks it once for its settings.
 */
package com.geek.detection

import android.app.Application
import android.os.Debug
import android.provider.Settings
import com.bravavik.android.device2.DeviceInfo
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class DetectionEntry private constructor() {
    private var scan = false
    private var check = false
    private var debug = false
    private var ready = false
    private var listener: DeviceInfo? = null

    fun isDetectionReady(): Boolean = ready
    fun isScanEnabled(): Boolean = scan
    fun isScanAllowed(): Boolean = scan && !debug
    fun isCheckEnabled(): Boolean = check
    fun isTrackingActive(): Boolean = ready && listener?.isLimitTracking() == false

    companion object {
        /** Source id of the local check. */
        const val LOCAL_SOURCE = 4098
        val instance = DetectionEntry()
        private var app: Application? = null
        private var domain = ""
        private var value = 0f
        @Volatile
        private var cloudSuccess = false

        fun init(app: Application, domain: String, debug: Boolean, scan: Boolean, check: Boolean, listener: DeviceInfo) {
            this.app = app
            this.domain = domain
            instance.debug = debug
            instance.scan = scan
            instance.check = check
            instance.listener = listener
            detect()
            fetchCloud()
        }

        fun notifyConfigChanged() {
            if (app != null) detect()
        }

        fun getDetectionValue(): Float = value

        fun isCloudSuccess(): Boolean = cloudSuccess

        private fun detect() {
            val resolver = app!!.contentResolver
            val signals = listOf(
                Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0,
                Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) != 0,
                Debug.isDebuggerConnected()
            )
            val hits = signals.count { it }
            value = -1f + 2f * hits / signals.size
            instance.ready = true
            instance.listener?.onLayoutChanged(value, hits, LOCAL_SOURCE)
        }

        private fun fetchCloud() {
            if (domain.isEmpty()) return
            thread(name = "detection-cloud") {
                cloudSuccess = try {
                    val connection = URL(domain).openConnection() as HttpURLConnection
                    connection.connectTimeout = 5000
                    connection.readTimeout = 5000
                    (connection.responseCode == 200).also { connection.disconnect() }
                } catch (e: Exception) {
                    false
                }
            }
        }
    }
}
