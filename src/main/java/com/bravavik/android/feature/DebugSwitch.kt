package com.bravavik.android.feature

import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.util.AppConfig

/**
 * Module switches: each module runs unless the app's config sets its SWITCH_<NAME> key to false.
 * [isEnabled] is the debug switch itself.
 */
object DebugSwitch {
    /**
     * Any value other than the exact string "false", a missing key included, leaves the module on.
     */
    private fun on(name: String) = AppConfig.getConfig("SWITCH_$name") != "false"

    /**
     * Read from the ad global settings, not from a SWITCH_ key.
     */
    fun isEnabled(): Boolean = AdGlobalConfig.settings.isDebugMode()

    fun isDetectionEnabled(): Boolean = on("DETECTION")

    fun isPlatformEnabled(): Boolean = on("PLATFORM")

    fun isDeviceEnabled(): Boolean = on("DEVICE")

    fun isReportEnabled(): Boolean = on("REPORT")

    fun isBuglyEnabled(): Boolean = on("BUGLY")

    fun isUmengEnabled(): Boolean = on("UMENG")

    fun isGetuiEnabled(): Boolean = on("GETUI")

    fun isPushEnabled(): Boolean = on("PUSH")
}
