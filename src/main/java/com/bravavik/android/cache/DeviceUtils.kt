package com.bravavik.android.cache

import android.os.Build
import android.provider.Settings
import com.android.sdk.lib.common.Kue
import com.bravavik.android.config.AdGlobalConfig

/** Device and install identifiers sent with ad requests and reports. */
object DeviceUtils {
    fun getQid(): String = AdGlobalConfig.qid

    fun getChannelId(): String = AdGlobalConfig.channel

    /** The device's ANDROID_ID, "" before the app context is known. */
    fun getUdi(): String =
        Kue.kue?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    fun getOsName(): String? = "Android"

    fun getAndroidVersion(): String = Build.VERSION.RELEASE ?: ""

    /** The id the ad networks know this user by: the device's id. */
    fun getUserId(): String = getUdi()
}
