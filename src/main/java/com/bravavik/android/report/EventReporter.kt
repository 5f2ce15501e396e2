package com.bravavik.android.report

import com.bravavik.android.cache.Logger

/**
 * The app's event reporting: every event (en, sub-event, values) passes here. It is logged;
 * sending it to the report server is not part of the build yet.
 */
object EventReporter {
    fun reportEvent(en: String, subEn: String, params: List<String?>) {
        Logger.log("event en=$en subEn=$subEn params=$params")
    }

    fun reportEventArgs(en: String, subEn: String, params: List<String>) = reportEvent(en, subEn, params)

    fun reportOnEvent(subEn: String, params: List<String?>) = reportEvent("on", subEn, params)
}
