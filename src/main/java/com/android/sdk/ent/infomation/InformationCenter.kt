package com.android.sdk.ent.infomation

import android.provider.Settings
import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.broker.DeviceInfo
import com.bravavik.android.detection.DetectionManager
import com.bravavik.android.startup.StartupManager
import com.bravavik.android.util.AppConfig
import com.bravavik.android.util.ProcessUtils
import selviria.device.model.CreateUdiModel
import selviria.device.model.DeviceModel

/**
 * What the app knows about itself: its ids (qid, channel, UDI), its process, the user's privacy
 * answer, the device's risk state and the launch state. Callers use both the property and the
 * function form of several members, so both are declared.
 */
object InformationCenter {
    private val app get() = LBaseApplication.application

    fun getChannel(): String = AppConfig.getChannel()
    val channel: String @JvmName("channel") get() = getChannel()

    fun getQidRaw(): String = AppConfig.getConfig("DEFAULT_QID")
    val qidRaw: String @JvmName("qidRaw") get() = getQidRaw()
    /**
     * qid and qidRaw both read the same config value.
     */
    val qid: String get() = getQidRaw()

    /** The app's device id (UDI). */
    val udi: String get() = CreateUdiModel.getUdi(app)

    fun getSdkId(): String = DeviceInfo.getAndroidId()
    val sdkId: String @JvmName("sdkId") get() = getSdkId()

    /**
     * A null versionName reads as an empty string.
     */
    val appVersionName: String get() = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""

    fun isRunInMainProcess(): Boolean = ProcessUtils.getProcessName() == app.packageName
    val isRunInMainProcess: Boolean @JvmName("runInMainProcess") get() = isRunInMainProcess()

    fun isPrivacyAgreed(): Boolean = LauncherSP.isPolicyAccepted()

    /** Private data may be read only after the user agreed to the policy. */
    fun isSafeToRun(): Boolean = isPrivacyAgreed()
    val isSafeToRun: Boolean @JvmName("safeToRun") get() = isSafeToRun()

    /**
     * This needs both the policy agreement and a device that is not black-listed.
     */
    fun isValidDevice(): Boolean = isSafeToRun() && !isBlacklisted

    fun isAdShowable(): Boolean = isPrivacyAgreed()

    /** Ad cards may be shown: the user agreed and the device is not black-listed. */
    fun canShowCard(): Boolean = isValidDevice()

    fun isAdEnabled(): Boolean = AppConfig.getConfig("AD_ENABLED").toBoolean()
    val isAdEnabled: Boolean @JvmName("adEnabled") get() = isAdEnabled()

    /** The app may draw its floating window. */
    fun isValidFloat(): Boolean = Settings.canDrawOverlays(app)

    fun isLauncherEnabled(): Boolean = app.packageManager.getLaunchIntentForPackage(app.packageName) != null

    fun getFraudScore(): Float = DeviceModel.getDetectValue(app)
    /**
     * A score equal to upValue already counts as black-listed.
     */
    val isBlacklisted: Boolean get() = getFraudScore() >= DetectionManager.upValue
    fun isNormalUiVersion(): Boolean = !isBlacklisted

    /**
     * Starts at -1 and lives only in memory, so every process start resets it.
     */
    private var stateCode = -1
    fun getStateCode(): Int = stateCode
    fun setStateCode(code: Int) {
        stateCode = code
    }

    /**
     * False until setFlagEnabled(true). It is not stored, so a new process starts false.
     */
    private var flagEnabled = false
    fun isFlagEnabled(): Boolean = flagEnabled
    fun setFlagEnabled(enabled: Boolean) {
        flagEnabled = enabled
    }

    /** 0 on the first launch after install, 1 once a launch has been stored. */
    fun getStartupState(): Int = if (isStartupFlagSet()) 1 else 0
    /**
     * 0 is the unset default, so a launch stored with time 0 also reads as a first launch.
     */
    fun isStartupFlagSet(): Boolean = LauncherSP.getLastLaunchTime() != 0L

    fun getStartTime(): Long = StartupManager.startTime
}
