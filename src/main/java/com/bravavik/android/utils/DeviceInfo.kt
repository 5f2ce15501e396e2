package com.bravavik.android.utils

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.telephony.TelephonyManager
import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.broker.DeviceInfo as Broker

/** The device fields of the report's common params; identifiers come from the broker library. */
object DeviceInfo {
    private val app get() = LBaseApplication.application

    @JvmStatic
    fun getUdid(): String = InformationCenter.udi

    /** The IMEI of a SIM slot, "" when it may not or cannot be read. */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getImei(slot: Int): String {
        if (!InformationCenter.isValidDevice() || !Broker.hasPermission(Manifest.permission.READ_PHONE_STATE)) return ""
        return try {
            app.getSystemService(TelephonyManager::class.java).getImei(slot) ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    @JvmStatic
    fun getDeviceId(): String = Broker.getImei()

    @JvmStatic
    fun getAndroidId(): String = Broker.getAndroidId()

    @JvmStatic
    fun getScreenWidth(): Int = app.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = app.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getRomName(): String = Build.MANUFACTURER

    @JvmStatic
    fun getRomVersion(): String = Build.DISPLAY
}
