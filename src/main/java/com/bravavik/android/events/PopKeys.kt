/*
 * Holds two constants, and popKey matches the sub-event text that EventTracker.reportPop sends.
 */
package com.bravavik.android.events

object PopKeys {
    const val keyA = ""
    const val popKey = "pop"
}
