package com.bravavik.android.datareport

/** The data report's settings: [appId] is the report host (base URL), [secretKey] signs each report. */
class ReportConfig {
    /**
     * Required by DataReport.init, which throws when it is null.
     */
    var appId: String? = null
    var secretKey: String? = null
    var apkChannel: String? = null
    var productId: String? = null
    var vaIn: Boolean = false
}
