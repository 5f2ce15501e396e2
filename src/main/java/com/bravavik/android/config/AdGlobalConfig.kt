package com.bravavik.android.config

import com.zm.module_common.BuildConfig

/**
 * The ad stack's global settings. One object serves the call forms `AdGlobalConfig.instance.x()`
 * and `AdGlobalConfig.settings.x()`.
 */
object AdGlobalConfig {
    val instance get() = this
    val settings get() = this

    fun isDebugMode(): Boolean = BuildConfig.DEBUG
}
