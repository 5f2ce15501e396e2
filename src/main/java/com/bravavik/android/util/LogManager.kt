package com.bravavik.android.util

import com.bravavik.android.cache.Logger

/** Logs any uncaught exception before the previous handler (the system's) ends the process. */
object LogManager {
    private var installed = false

    fun init() {
        if (installed) return
        installed = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Logger.logError(throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }
}
