package com.android.sdk.ent.manager

import com.bravavik.android.detection.DetectionManager

/**
 * Cloud-control job: hands fresh config to the platform modules, at most once per
 * [INTERVAL] unless forced.
 */
object CCJob {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private const val INTERVAL = 30 * 60 * 1000L
    private var lastUpdate = 0L

    fun update(force: Boolean) {
        val now = System.currentTimeMillis()
        if (!force && now - lastUpdate < INTERVAL) return
        // The time is stored before the update, so an update that throws still waits out the
        // interval.
        lastUpdate = now
        DetectionManager.updateConfig()
    }
}
