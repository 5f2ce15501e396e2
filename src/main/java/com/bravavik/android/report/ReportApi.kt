package com.bravavik.android.report

/** The device report's request: who reports (user, qid, channel) and its extra parameters. */
object ReportApi {
    /**
     * Handed to Reporter.initialize; qid, channel and userId then go with every device status.
     */
    class ReportRequest(
        val userId: String?, val qid: String, val userName: String?, val token: String?,
        val channel: String, val param: String?, val extra: String?, val adEnabled: Boolean
    )

    class ReportRequestBuilder(
        private val userId: String?, private val qid: String, private val userName: String?,
        private val token: String?, private val channel: String, private val param: String?,
        private val extra: String?, private val adEnabled: Boolean
    ) {
        /**
         * Copies the fields as given; nothing is checked or defaulted.
         */
        fun build() = ReportRequest(userId, qid, userName, token, channel, param, extra, adEnabled)
    }
}
