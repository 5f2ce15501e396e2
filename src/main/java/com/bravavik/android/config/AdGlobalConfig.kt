package com.bravavik.android.config

import com.zm.module_common.BuildConfig

/**
 * The ad stack's global settings. One object serves the call forms `AdGlobalConfig.instance.x()`
 * and `AdGlobalConfig.settings.x()`.
 */
object AdGlobalConfig {
    /**
     * Both return this same object.
     */
    val instance get() = this
    val settings get() = this

    /** Base URL of the ad-config (SSP) server that the ad repository's HTTP client requests. */
    var sspDomain: String = ""
    /**
     * DeviceUtils.getChannelId reads this value.
     */
    var channel: String = ""
    private var appId = ""
    private var appVersion = ""
    private var configKey = ""
    private var mockData = ""

    fun getAppId(): String = appId
    fun setAppId(value: String) { appId = value }
    fun getAppVersion(): String = appVersion
    fun setAppVersion(value: String) { appVersion = value }
    fun getConfigKey(): String = configKey
    fun setConfigKey(value: String) { configKey = value }
    /** Debug builds only: a non-empty value replaces the server's ad list. */
    fun getMockData(): String = mockData
    fun setMockData(value: String) { mockData = value }

    /**
     * This is the BuildConfig of com.zm.module_common, as is isDebug's.
     */
    fun isDebugMode(): Boolean = BuildConfig.DEBUG

    fun isDebug(): Boolean = BuildConfig.DEBUG

    /** No-fills the ad views met since start (a GDT banner counts each of its no-fills here). */
    var noAdCount = 0
        private set

    fun notifyNoAd() { noAdCount++ }
}
