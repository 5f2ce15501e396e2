package com.bravavik.android.broker

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import magic.oaid.MagicOAID
import java.net.NetworkInterface

/**
 * Device identifiers for the app, read only while the privacy callbacks given to [init] allow it;
 * otherwise each reads as "".
 */
object DeviceInfo {
    private var app: Application? = null
    /**
     * qid and channel stay "" until init.
     */
    var qid = ""
        private set
    var channel = ""
        private set
    private var privacy: PrivacyCallback? = null
    private var devicePrivacy: DevicePrivacyCallback? = null

    fun init(app: Application, qid: String, channel: String, privacy: PrivacyCallback, devicePrivacy: DevicePrivacyCallback) {
        this.app = app
        this.qid = qid
        this.channel = channel
        this.privacy = privacy
        this.devicePrivacy = devicePrivacy
    }

    /**
     * Without init, or with no callback, this is false.
     */
    fun canAccessPrivacy(): Boolean = privacy?.canAccessPrivacy() == true

    /**
     * This gate covers hardware ids only and is separate from canAccessPrivacy. It is asked on
     * every read, so withdrawn consent applies at once.
     */
    private fun canReadDevice(): Boolean = devicePrivacy?.canAccessPrivacy() == true

    /**
     * Before init this is false.
     */
    fun hasPermission(permission: String): Boolean =
        app?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        val context = app ?: return ""
        if (!canReadDevice()) return ""
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(): String {
        val context = app ?: return ""
        // Consent is checked before the permission, so without consent the permission is never
        // looked at.
        if (!canReadDevice() || !hasPermission(Manifest.permission.READ_PHONE_STATE)) return ""
        return try {
            (context.getSystemService(TelephonyManager::class.java)).imei ?: ""
        } catch (e: SecurityException) {
            // From Android 10 only privileged apps may read the IMEI.
            ""
        }
    }

    fun getMac(): String {
        if (!canReadDevice()) return ""
        return try {
            // Only the wlan0 interface is read. Its address may be null, which gives "". Each byte
            // prints as two hex digits, e.g. -1 as "ff", joined by colons.
            val wlan = NetworkInterface.getNetworkInterfaces()?.toList()?.firstOrNull { it.name == "wlan0" }
            wlan?.hardwareAddress?.joinToString(":") { "%02x".format(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** The anonymous device id (OAID), also read only while the device may be read. */
    fun getOaid(): String {
        val context = app ?: return ""
        return if (canReadDevice()) MagicOAID.get(context) else ""
    }
}
