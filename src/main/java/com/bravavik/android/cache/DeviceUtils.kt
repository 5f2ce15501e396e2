package com.bravavik.android.cache

import android.os.Build
import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.config.AdGlobalConfig

/** Device and install identifiers sent with ad requests and reports. */
object DeviceUtils {
    fun getQid(): String = InformationCenter.qid

    /**
     * The channel comes from AdGlobalConfig, not from DeviceInfo.
     */
    fun getChannelId(): String = AdGlobalConfig.channel

    /** The app's UDI, the one the reports and the server know. */
    fun getUdi(): String = InformationCenter.udi

    /**
     * Always "Android"; the nullable type is only for callers.
     */
    fun getOsName(): String? = "Android"

    /**
     * A null release gives "".
     */
    fun getAndroidVersion(): String = Build.VERSION.RELEASE ?: ""

    /** The id the ad networks know this user by: the device's id. */
    fun getUserId(): String = getUdi()
}
