package com.bravavik.android.identifier

import com.bravavik.android.broker.DeviceInfo

/**
 * The device id is the Android ID that DeviceInfo gives.
 */
object IdProvider {
    fun getId(): String = DeviceInfo.getAndroidId()
}
