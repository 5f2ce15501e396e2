/*
 * Runs a device and reporting platform through the shared platform base when its debug switch
 * allows it. Its init builds a report request from the stored user fields and InformationCenter
 * values. It then hands that request, with a device-id supplier, to Reporter. setUserInfo stores
 * the three user fields before calling init, so onInit reads the latest values. The object also
 * reports status while swallowing any error, checks for a SIM card, and reads a detection score
 * from DeviceModel.
 */
package com.bravavik.android.device

import android.Manifest
import android.content.Context
import android.telephony.TelephonyManager
import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.identifier.IdProvider
import com.bravavik.android.platform.BasePlatform
import com.bravavik.android.report.DeviceIdCallback
import com.bravavik.android.broker.DeviceInfo
import com.bravavik.android.report.ReportApi
import com.bravavik.android.report.Reporter
import com.bravavik.android.util.AppConfig
import com.bravavik.android.cache.Logger
import com.bravavik.android.feature.DebugSwitch
import selviria.device.model.DeviceModel

object DeviceInfoModule : BasePlatform() {

    /**
     * These three fields start as null, so an init that runs before setUserInfo passes nulls for
     * user id, name and token to the request builder.
     */
    private var userId: String? = null
    private var userName: String? = null
    private var userToken: String? = null

    val TYPE_400 = 400
    val TYPE_300 = 300
    val TYPE_200 = 200
    val TYPE_100 = 100

    override fun isPlatformAllowed(): Boolean {
        return DebugSwitch.isDeviceEnabled()
    }

    override fun getPlatformId(): Int {
        return 3
    }

    override fun onInit() {
        Logger.debug("Device devices appId:" + InformationCenter.channel)
        val reportRequestBuilder = ReportApi.ReportRequestBuilder(
            userId,
            AppConfig.getString("DEFAULT_QID"),
            userName,
            userToken,
            InformationCenter.channel,
            SdkFacade.getSettings()?.getReportParam(),
            SdkFacade.getSettings()?.getReportExtra(),
            InformationCenter.isAdEnabled
        )
        Reporter.initialize(
            getApplication(),
            reportRequestBuilder.build(),
            DeviceIdSupplier()
        )
    }

    /**
     * Reporter calls this for the device id; it comes from IdProvider only while ads are enabled
     * in InformationCenter.
     */
    class DeviceIdSupplier() : DeviceIdCallback {
        override fun getDeviceId(): String {
            return if (InformationCenter.isAdEnabled) {
                IdProvider.getId()
            } else ""
        }
    }

    fun reportStatus(status: Int) {
        // Any Throwable from Reporter is caught and dropped, so callers never see a failed status
        // report.
        try {
            Reporter.reportStatus(status)
        } catch (_: Throwable) {
        }
    }

    fun hasSimCard(): Boolean {
        var result = false
        try {
            // If running is not marked safe or READ_PHONE_STATE is not granted, the answer
            // defaults to true, the same as when an exception is caught below.
            if (InformationCenter.isSafeToRun &&
                DeviceInfo.hasPermission(Manifest.permission.READ_PHONE_STATE)
            ) {
                val tm =
                    getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val simState = tm.simState
                // For example, SIM_STATE_READY gives true, while SIM_STATE_ABSENT or
                // SIM_STATE_UNKNOWN gives false.
                result = simState != TelephonyManager.SIM_STATE_ABSENT &&
                        simState != TelephonyManager.SIM_STATE_UNKNOWN
            } else {
                result = true
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            result = true
        }
        return result
    }

    fun getDetectScore(): Float {
        return DeviceModel.getDetectValue(getApplication())
    }

    fun setUserInfo(userId: String, userName: String, userToken: String) {
        this.userId = userId
        this.userName = userName
        this.userToken = userToken
        // The fields are assigned before init so that onInit builds the report request from these
        // values.
        init()
    }
}
