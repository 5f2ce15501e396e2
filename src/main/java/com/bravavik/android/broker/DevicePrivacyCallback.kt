package com.bravavik.android.broker

/** Asked before hardware identifiers (IMEI, MAC, Android id) are read. */
interface DevicePrivacyCallback {
    /**
     * DeviceInfo reads no hardware id until this returns true.
     */
    fun canAccessPrivacy(): Boolean
}
