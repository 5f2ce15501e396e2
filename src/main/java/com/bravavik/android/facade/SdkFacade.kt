/*
 * Keeps process-wide SDK state in one singleton: the callback, a notification paired with its id,
 * the run configuration and the shared settings. It forwards queries and actions to
 * InformationCenter, DetectionManager with DetectionEntry, DeviceInfoModule, ActivityLauncher,
 * TrackingHelper and ContextInitializer. initialize is expected to run first; until then config is
 * null and settings holds a default AppSettings. The detection queries test
 * DetectionManager.isInitialized() first with a short-circuiting &&, so DetectionEntry.instance is
 * never read before the manager is initialized.
 */
package com.bravavik.android.facade

import android.app.Activity
import android.app.Notification
import android.content.Context
import com.android.sdk.ent.infomation.InformationCenter
import com.geek.detection.DetectionEntry
import com.bravavik.android.detection.DetectionManager
import com.bravavik.android.device.DeviceInfoModule
import com.bravavik.android.feature.DebugSwitch
import com.bravavik.android.launcher.ActivityLauncher
import com.bravavik.android.sdk.SdkCallback
import com.bravavik.android.sdk.SdkConfig
import com.bravavik.android.settings.AppSettings
import com.bravavik.android.startup.ContextInitializer
import com.bravavik.android.tracking.TrackingHelper
import com.bravavik.android.cache.Logger
import com.bravavik.android.util.ValidationUtil

/**
 * SDK 全局状态与核心操作的统一外观（Facade）。
 *
 * 集中持有初始化产生的全局状态（配置、回调、通知等），
 * 并把少量常用调用收口到一处，避免业务代码直接散落对底层 SDK 的调用。
 *
 * 本类全部为 object 单例，可在任意位置直接调用。
 */
object SdkFacade {

    /** SDK 回调 */
    var callback: SdkCallback? = null

    /** 通知 */
    var notification: Notification? = null

    /** 通知 ID（与 [notification] 配套） */
    var notificationId: Int? = null

    /** SDK 运行配置 */
    var config: SdkConfig? = null
        /**
         * The getter is renamed to configValue on the JVM because its default name would clash
         * with the explicit getConfig() below, which returns the same field.
         */
        @JvmName("configValue") get

    /** 各模块共享的核心配置（由 [initialize] 写入） */
    var settings: AppSettings = AppSettings()
        /**
         * This is the same rename for settings: the property getter becomes settingsValue, which
         * leaves the name getSettings to the explicit function.
         */
        @JvmName("settingsValue") get

    /** The getter form that several modules call. */
    fun getSettings(): AppSettings = settings

    fun getConfig(): SdkConfig? = config


    /**
     * Both fields are overwritten on every call, so a later call replaces earlier state. The
     * urlConfig check runs after the assignments, so even when it throws, the new settings and
     * config are already stored.
     */
    fun initialize(settings: AppSettings, config: SdkConfig) {
        this.settings = settings
        this.config = config
        if (settings.urlConfig == null) {
            if (isDebug()) {
                // A null urlConfig throws only in debug; a release build only logs a warning.
                throw Throwable("urlConfig must not be null!!! please check with http://")
            } else {
                Logger.warn("urlConfig must not be null!!! please check with http://")
            }
        }
    }

    /**
     * The result is simply ValidationUtil.isValid applied to the raw qid from InformationCenter;
     * no local state is involved.
     */
    fun isLevelAllowed(): Boolean = ValidationUtil.isValid(InformationCenter.getQidRaw())

    /** 检测就绪时取 getUpValue，否则取 getDetectionThreshold */
    fun getDetectionScale(): Float = with(DetectionManager) {
        // Because the && short-circuits, DetectionEntry.instance is touched only when the manager
        // is initialized; otherwise the threshold is returned.
        if (isInitialized() && DetectionEntry.instance.isDetectionReady())
            return@with upValue
        else return@with getDetectionThreshold()
    }

    /**
     * All four conditions must hold; detection is blocked in debug builds.
     */
    fun isDetectionAllowed(): Boolean = with(DetectionManager) {
        (isInitialized() && !isDebug() && !Logger.isLimited(getApplication()) && DetectionEntry.instance.isScanAllowed())
    }

    fun hasSimCard(): Boolean = DeviceInfoModule.hasSimCard()

    /** The debug (test environment) flag: debug app ids, SDK logs, no detection. */
    fun isDebug(): Boolean = DebugSwitch.isEnabled()
    /**
     * On the JVM this property getter is named debug, which keeps it apart from the isDebug()
     * function. Both read DebugSwitch on every access and cache nothing.
     */
    val isDebug: Boolean @JvmName("debug") get() = isDebug()

    /**
     * These four are thin pass-throughs to InformationCenter. Nothing is cached, so each call
     * reflects InformationCenter's current state.
     */
    fun getInfoCenterFlag(): Boolean = InformationCenter.isFlagEnabled()
    fun isNormalUiVersion(): Boolean = InformationCenter.isNormalUiVersion()
    fun getInfoCenterTimestamp(): Long = InformationCenter.getStartTime()
    fun isLauncherEnabled(): Boolean = InformationCenter.isLauncherEnabled()
    fun resetTracking() {
        TrackingHelper.reset()
    }

    /**
     * True when isValidFloat() holds, even if DetectionManager has not been initialized.
     */
    fun isNetworkOrDetectionActive(): Boolean = InformationCenter.isValidFloat() || with(DetectionManager) {
        (isInitialized() && DetectionEntry.instance.isDetectionReady())
    }

    /**
     * This follows the same guard as getDetectionScale and returns false without consulting
     * DetectionEntry when DetectionManager is uninitialized; the scan and tracking checks below
     * work the same way.
     */
    fun isCheckEnabled(): Boolean = with(DetectionManager) {
        (isInitialized() && DetectionEntry.instance.isCheckEnabled())
    }

    fun isScanEnabled(): Boolean = with(DetectionManager) {
        (isInitialized() && DetectionEntry.instance.isScanEnabled())
    }

    fun isTrackingActive(): Boolean = with(DetectionManager) {
        (isInitialized() && DetectionEntry.instance.isTrackingActive())
    }

    fun reportStatus(status: Int) {
        DeviceInfoModule.reportStatus(status)
    }

    fun launchActivity(activity: Activity) {
        ActivityLauncher.launch(activity)
    }

    /**
     * The arguments go to ActivityLauncher.launchWithParams unchanged and in the same order; extra
     * and packageName may be null.
     */
    fun launchActivityWithParams(activity: Activity, timestamp: Int, extra: String?, packageName: String?) {
        ActivityLauncher.launchWithParams(activity, timestamp, extra, packageName)
    }

    /** 同时记录通知及其 ID */
    fun setNotification(notification: Notification?, id: Int) {
        // Both fields are written together so that notification and notificationId stay paired; a
        // null notification still records the given id.
        this.notification = notification
        notificationId = id
    }

    /**
     * Forwards the context to ContextInitializer with no other state change here.
     */
    fun initializeContext(context: Context) {
        ContextInitializer.initialize(context)
    }
}
