package com.bravavik.android.helper

import com.bravavik.android.report.EventReporter

/** Events of the user's answer to the privacy policy. */
object PolicyStat {
    /**
     * Each answer is one event with en "policy" and no params.
     */
    fun onAgree() = EventReporter.reportEvent("policy", "agree", emptyList())

    fun onDisagree() = EventReporter.reportEvent("policy", "disagree", emptyList())

    fun onNoticeDismiss() = EventReporter.reportEvent("policy", "notice_dismiss", emptyList())
}
