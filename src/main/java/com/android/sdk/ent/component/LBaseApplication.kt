package com.android.sdk.ent.component

import androidx.lifecycle.ProcessLifecycleOwner
import com.android.sdk.ent.platform.keepalive.ls.ForegroundChecker
import android.app.Application
import android.content.Context
import com.android.sdk.ent.events.EventCenter
import com.android.sdk.ent.events.TimeTickEventDriver
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.manager.CCJob
import com.android.sdk.ent.utils.LauncherHandler
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.channel.ReportManager
import com.bravavik.android.detection.DetectionManager
import com.bravavik.android.lifecycle.ActivityTracker
import com.bravavik.android.lifecycle.AppStateEvent
import com.bravavik.android.feature.DebugSwitch
import com.bravavik.android.report.StatusReporter
import com.bravavik.android.tracking.TrackingHelper
import com.bravavik.android.tracking.TrackingManager
import kotlin.DeprecationLevel
import selviria.device.model.CreateUdiModel

open class LBaseApplication : BLApp() {

    public override fun attachBaseContext(base: Context?) {
        // Assigned before super so that anything started during the base class attach can already
        // read them.
        instance = this
        application = this
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        /**
         * 更新上次应用启动时间
         */
        LauncherSP.setLastLaunchTime(System.currentTimeMillis())
        // Runs after super.onCreate, so it follows the core and privacy setup done there.
        CCJob.update(true)
    }

    fun scheduleDelayedWork() {
        // Posted instead of called directly, so the launch tasks run after the current startup
        // work ends.
        LauncherHandler.getHandler().post(::runDelayedWork)
    }

    override fun initCoreSdks() {
        TrackingManager.initScheduler()
        if (isPrivacyAgreed()) {
            TrackingManager.initCloudControl()
            EventCenter.register(AppStateEvent)
            DetectionManager.init()
            registerActivityLifecycleCallbacks(ActivityTracker)
            ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundChecker())
            TimeTickEventDriver.start(this)
            TrackingManager.setupCore()
            TrackingManager.setupEvents()
            TrackingManager.setupReports()
            TrackingManager.setupTasks()
            TrackingManager.setupServices()
            StatusReporter.reportInit(InformationCenter.getStartupState(), !InformationCenter.isStartupFlagSet())
            TrackingHelper.initTracking()
            if (!CreateUdiModel.isCreateUdiSucc(this)) {
                TrackingHelper.retryCreateUdi()
            }
            TrackingHelper.startTracking()
            // State update after 10 s; only a flag still false by then sets state code 1.
            LauncherHandler.getHandler().postDelayed(::updateInfoState, 10000L)
            if (DebugSwitch.isEnabled()) {
                ReportManager.report(this)
            }
        }
        // Subclass safe SDKs start in every process, whether or not privacy is agreed.
        initChildSafeSDK()
    }

    override fun onAgreedToPrivacy() {
        // The guard keeps the delayed work and the privacy reports to one run, even though BLApp
        // sets privacyInitDone only after this returns.
        if (!privacyInitDone) {
            privacyInitDone = true
            scheduleDelayedWork()
            if (isPrivacyAgreed()) {
                StatusReporter.reportPrivacyInit()
                TrackingManager.startPrivateServices()
                TrackingManager.startPrivateReports()
                ReportManager.report(this)
            }
        }
        // 初始化隐私类SDK
        initChildPrivateSDK()
    }

    /**
     * Deprecated: 除非很了解此方法的调用时机和先提条件，否则禁止使用！
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "除非很了解此方法的调用时机和先提条件，否则禁止使用！")
    open fun initChildPrivateSDK() {}

    /**
     * Deprecated: 除非很了解此方法的调用时机和先提条件，否则禁止使用！
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "除非很了解此方法的调用时机和先提条件，否则禁止使用！")
    open fun initChildSafeSDK() {}

    companion object {
        lateinit var application: Application
        lateinit var instance: LBaseApplication

        //更新状态
        fun updateInfoState() {
            if (!InformationCenter.isFlagEnabled()) {
                InformationCenter.setStateCode(1)
                InformationCenter.setFlagEnabled(true)
            }
            StatusReporter.reportState(InformationCenter.getStateCode())
        }

        /**
         * 延迟执行的启动任务
         */
        fun runDelayedWork() {
            TrackingManager.runLaunchTasks()
            TrackingManager.startLaunchTasks()
        }
    }
}
