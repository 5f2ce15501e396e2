package com.android.sdk.ent.component

import com.android.sdk.lib.common.BaseActivity
import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.lib.common.BaseApplication
import com.android.sdk.lib.common.Kue
import com.geek.detection.DetectionEntry
import com.bravavik.android.broker.DeviceInfo
import com.bravavik.android.broker.DevicePrivacyCallback
import com.bravavik.android.broker.PrivacyCallback
import com.bravavik.android.detection.DetectionManager
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.report.StatusReporter
import com.bravavik.android.startup.StartupManager
import com.bravavik.android.tracking.TrackingManager
import com.bravavik.android.util.AppConfig
import com.bravavik.android.util.LogManager
import com.bravavik.android.cache.Logger
import com.bravavik.android.util.ProcessUtils
import com.bravavik.android.util.ValidationUtil
import magic.oaid.MagicOAID

/**
 * Startup base: each once-only step is guarded by a flag, and subclasses plug in through
 * initCoreSdks and onAgreedToPrivacy.
 */
open class BLApp : Application() {
    var privacyInitDone = false
    private var coreInitDone = false

    public override fun attachBaseContext(base: Context?) {
        // Runs before the base context is attached, so it is the first step of process startup.
        StartupManager.start()
        super.attachBaseContext(base)
        // Throws if the system passes a null context; attachBaseSdk needs a non-null one.
        attachBaseSdk(base!!)
        Logger.init(this)
        // Multidex
        MultiDex.install(this)
        // OAID
        MagicOAID.init(this, true)
        Logger.log("Device Utils appId:${InformationCenter.getChannel()}")
        //设备broker库
        DeviceInfo.init(this, AppConfig.getConfig("DEFAULT_QID"),
                InformationCenter.getChannel(),object : PrivacyCallback{
            override fun canAccessPrivacy(): Boolean {
                return InformationCenter.isSafeToRun()
            }

        },object : DevicePrivacyCallback{
            override fun canAccessPrivacy(): Boolean {
                return InformationCenter.isValidDevice()
            }

        })
        // Only the main process attaches tracking; the safe SDK and server API below start in
        // every process.
        if (isPrivacyAgreed()) {
            TrackingManager.onMainProcessAttach()
        }
        TrackingManager.initSafeSdk()
        TrackingManager.initServerApi()
        // 初始化BH
        initBH()
        LogManager.init()
        BaseApplication.setApp(this)
        Kue.kue = this
        BaseActivity.track(this)
    }

    override fun onCreate() {
        super.onCreate()
        // From Android 9 a WebView data directory cannot be shared between processes, so each
        // non-main process gets a suffix named after itself.
        if (Build.VERSION.SDK_INT >= 28 && !InformationCenter.isRunInMainProcess()) {
            //android 9以上解决webview 冲突
            WebView.setDataDirectorySuffix(ProcessUtils.getProcessName())
        }
        initCoreSdksOnce()
        reportStartupStatus()
    }

    fun initBH() {
        Logger.log("initBH:${InformationCenter.isValidFloat()}${InformationCenter.isLauncherEnabled()}")
        TrackingManager.initBehavior()
        TrackingManager.startBehavior()
    }

    /**
     * 上报启动状态，以及决定是否需要执行隐私相关的初始化（只执行一次）
     */
    fun reportStartupStatus() {
        val qidStatus = !ValidationUtil.isEmpty(InformationCenter.getQidRaw())
        val floatStatus = !InformationCenter.isValidFloat()
        var hasCloudSuccess = false
        if (DetectionManager.isCloudEnabled() && !SdkFacade.isDebug() &&
            !Logger.isFlagged(DetectionManager.getConfig())) {
            hasCloudSuccess = DetectionEntry.isCloudSuccess()
        }
        // Ready unless the cloud check ran and reported success; when the check is skipped the
        // value stays true.
        val isReady = !hasCloudSuccess
        StatusReporter.reportStartup(
            qidStatus, floatStatus, isReady,
            InformationCenter.isLauncherEnabled(),
            InformationCenter.isSafeToRun(),
            DetectionManager.getType()
        )
        // The privacy setup runs only when ads are showable, and at most once per process because
        // of privacyInitDone.
        if (InformationCenter.isAdShowable()) {
            if (privacyInitDone) {
                return
            }
            onAgreedToPrivacy()
            // Set after the call, so the subclass sees privacyInitDone still false and can run its
            // own guarded setup.
            privacyInitDone = true
        }
    }

    fun initCoreSdksOnce() {
        if (coreInitDone) {
            return
        }
        initCoreSdks()
        // Set only after initCoreSdks returns; if it throws, a later call tries again.
        coreInitDone = true
    }

    open fun initCoreSdks() {}

    open fun onAgreedToPrivacy() {}

    fun attachBaseSdk(context: Context){
    }


    companion object {
        fun setSdkFlag(setFlag: Boolean) {
            applySdkFlag(setFlag)
        }

        private fun applySdkFlag(setFlag: Boolean){
        }

        /**
         * Here privacy agreement is judged only by running in the main process.
         */
        fun isPrivacyAgreed(): Boolean {
            return InformationCenter.isRunInMainProcess()
        }
    }
}
