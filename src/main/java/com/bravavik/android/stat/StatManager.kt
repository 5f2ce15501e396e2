package com.bravavik.android.stat

import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.events.EventTracker

/**
 * Event tracking, and whether reports must leave out device identifiers.
 */
object StatManager {
    /** Until the user agrees to the policy, reports carry no device identifiers. */
    @JvmStatic
    fun isPrivacyMode(): Boolean = !InformationCenter.isPrivacyAgreed()

    /**
     * The values go to EventTracker as they are.
     */
    @JvmStatic
    fun track(en: String, sub: String, values: ArrayList<String>) = EventTracker.sendEventWithParams(en, sub, values)
}
