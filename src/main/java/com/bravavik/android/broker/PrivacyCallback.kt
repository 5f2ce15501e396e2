package com.bravavik.android.broker

/** Asked before app-level private data (identifiers tied to the user) is read. */
interface PrivacyCallback {
    /**
     * Before DeviceInfo.init, or with no callback set, canAccessPrivacy reads as false.
     */
    fun canAccessPrivacy(): Boolean
}
