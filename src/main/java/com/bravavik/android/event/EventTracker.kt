package com.bravavik.android.event

import com.bravavik.android.cache.Logger

/** Ad event sink: each report map built by the ad repository is logged under the "adevent" tag. */
object EventTracker {
    fun track(event: HashMap<String, Any?>) {
        Logger.withTag("adevent").debug(event.toString())
    }
}
