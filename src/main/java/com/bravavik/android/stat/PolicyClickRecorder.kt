package com.bravavik.android.stat

import com.bravavik.android.report.EventReporter

/** Records when the user opened the user agreement or the privacy policy from the dialog. */
object PolicyClickRecorder {
    /**
     * time is sent as its decimal string; 1500 becomes "1500".
     */
    fun recordUserClick(time: Long) = EventReporter.reportEvent("policy_click", "user_agreement", listOf(time.toString()))

    fun recordPrivacyClick(time: Long) = EventReporter.reportEvent("policy_click", "privacy_policy", listOf(time.toString()))
}
