package com.bravavik.android.startup

import android.os.SystemClock

/** Marks the start of the process, the first step of the Application's attach. */
object StartupManager {
    /** Wall-clock time of [start]; 0 until it runs. */
    var startTime = 0L
        private set
    private var startUptime = 0L

    fun start() {
        // Only the first call counts.
        if (startTime != 0L) return
        startTime = System.currentTimeMillis()
        // elapsedRealtime is unaffected by wall-clock changes. Before start, elapsed() returns the
        // time since boot.
        startUptime = SystemClock.elapsedRealtime()
    }

    /** Milliseconds since [start]. */
    fun elapsed(): Long = SystemClock.elapsedRealtime() - startUptime
}
