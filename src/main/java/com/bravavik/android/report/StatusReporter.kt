package com.bravavik.android.report

/**
 * The app's status reports (startup, privacy, launch, detection). Each goes out as one event:
 * a sub-event name and its values.
 */
object StatusReporter {

    /**
     * Values are sent in parameter order, so the list order is the order reported.
     */
    fun reportStartup(qid: Boolean, float: Boolean, ready: Boolean, launcher: Boolean, safe: Boolean, type: Int) =
        send("startup", listOf(qid, float, ready, launcher, safe, type))

    fun reportInit(startupState: Int, firstLaunch: Boolean) = send("init", listOf(startupState, firstLaunch))

    fun reportState(stateCode: Int) = send("state", listOf(stateCode))

    /**
     * Events without values send an empty list.
     */
    fun reportPrivacyInit() = send("privacy_init", emptyList())

    fun reportPolicyDeclined() = send("policy_declined", emptyList())

    fun reportEnterMain() = send("enter_main", emptyList())

    fun reportLaunchShown(costMillis: Long) = send("launch_shown", listOf(costMillis))

    fun reportDetectionResult(fraudScore: Float, value: Float, type: Int, dataSource: Int) =
        send("detection", listOf(fraudScore, value, type, dataSource))

    fun reportDetection(threshold: Float, type: Int, proxyOrVpn: Boolean, suspiciousPackage: Boolean, xposed: Boolean,
                        devMode: Boolean, hasSimCard: Boolean, canShowCard: Boolean) =
        send("environment", listOf(threshold, type, proxyOrVpn, suspiciousPackage, xposed, devMode, hasSimCard, canShowCard))

    fun send(subEn: String, values: List<Any?>) {
        // Each value goes as its toString and null stays null; for example, 1.5f becomes "1.5" and
        // true becomes "true".
        EventReporter.reportEvent("status", subEn, values.map { it?.toString() })
    }
}
