package com.android.sdk.lib.common

import android.app.Application

/**
 * The base library's handle on the running Application (its `com.zm.common.BaseApplication` callers import it).
 * Read as `BaseApplication.app`, set through `setApp`.
 */
object BaseApplication {
    lateinit var app: Application
        @JvmName("assignApp") set

    fun setApp(application: Application) {
        app = application
    }
}
