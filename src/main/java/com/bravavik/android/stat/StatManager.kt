package com.bravavik.android.stat

import com.android.sdk.ent.infomation.InformationCenter

object StatManager {
    /** Until the user agrees to the policy, reports carry no device identifiers. */
    @JvmStatic
    fun isPrivacyMode(): Boolean = !InformationCenter.isPrivacyAgreed()
}
