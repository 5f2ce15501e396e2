package com.bravavik.android.util

import com.android.sdk.ent.component.LBaseApplication
import java.util.Properties

/**
 * The app's build settings (DEFAULT_QID, CHANNEL, SDK keys...), read once from the asset
 * `app_config.properties` that ships with the app. A key that is not there reads as "".
 */
object AppConfig {
    private const val FILE = "app_config.properties"

    private val values: Properties by lazy {
        Properties().apply {
            LBaseApplication.application.assets.open(FILE).reader(Charsets.UTF_8).use { load(it) }
        }
    }

    /** Values set while the app runs (the start and the tests point the server URLs here) win over the file's. */
    private val overrides = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun setConfig(key: String, value: String) {
        overrides[key] = value
    }

    fun getConfig(key: String): String = overrides[key] ?: values.getProperty(key, "").trim()

    fun getString(key: String): String = getConfig(key)

    fun getConfigValue(key: String): String = getConfig(key)

    fun getAppId(): String = getConfig("APP_ID")

    fun getChannel(): String = getConfig("CHANNEL")
}
