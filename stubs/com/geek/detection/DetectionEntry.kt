/*
 * Stand-in for the risk/environment detection SDK (com.geek.detection), which no registry here
 * serves. It checks the device's own signals (developer options, USB debugging, an attached
 * debugger), turns them into a deviation in [-1, 1] for the listener, and when given a cloud
 * domain asks it once for its settings.
 */
package com.geek.detection

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
    fun isEnabled(): Boolean = ready && check
    /** Share of the failure events reported; the stand-in has no cloud sampling, so all of them. */
    fun getSampleRate(): Float = 1f

    /** What the app lets the SDK read. */
    class Config(private val context: Context) {
        fun canReadPhoneState(): Boolean =
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        /** Source id of the local check. */
        const val LOCAL_SOURCE = 4098
        @JvmField
        val INSTANCE = DetectionEntry()
        val instance get() = INSTANCE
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

        fun getContext(): Context = app!!

        fun getConfig(): Config = Config(getContext())

        fun isCloudSuccess(): Boolean = cloudSuccess

        /** A proxy set for the JVM or a VPN carrying the active network. */
        fun hasLocalProxyOrVpn(): Boolean {
            if (!System.getProperty("http.proxyHost").isNullOrEmpty()) return true
            val manager = getContext().getSystemService(ConnectivityManager::class.java)
            val network = manager?.activeNetwork ?: return false
            return manager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }

        /** A hooking or root tool's app is installed. */
        fun hasSuspiciousPackage(): Boolean = SUSPICIOUS_PACKAGES.any {
            try {
                getContext().packageManager.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /** The Xposed framework is loaded into this process. */
        fun hasXposed(): Boolean = try {
            Class.forName("de.robv.android.xposed.XposedBridge")
            true
        } catch (e: ClassNotFoundException) {
            false
        }

        fun isDevMode(): Boolean =
            Settings.Global.getInt(getContext().contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0

        private val SUSPICIOUS_PACKAGES = listOf("de.robv.android.xposed.installer", "com.topjohnwu.magisk")

        private fun detect() {
            val resolver = app!!.contentResolver
            val signals = listOf(
                isDevMode(),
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
