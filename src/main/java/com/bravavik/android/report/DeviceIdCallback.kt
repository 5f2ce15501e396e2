package com.bravavik.android.report

/**
 * Supplies the device id that Reporter adds to each device status.
 */
interface DeviceIdCallback {
    fun getDeviceId(): String
}
