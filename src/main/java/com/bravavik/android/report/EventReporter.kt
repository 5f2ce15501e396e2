package com.bravavik.android.report

import com.bravavik.android.datareport.DataReport

/** Hands the app's events to the data report; "on" events have en "on". */
object EventReporter {
    /**
     * The list goes to DataReport unchanged, null entries included.
     */
    fun reportEvent(en: String, subEn: String, params: List<String?>) = DataReport.onEvent(en, subEn, params)

    /**
     * For value lists that hold no nulls.
     */
    fun reportEventArgs(en: String, subEn: String, params: List<String>) = DataReport.onEvent(en, subEn, params)

    fun reportOnEvent(subEn: String, params: List<String?>) = DataReport.onEvent("on", subEn, params)
}
