package com.bravavik.android.tracking

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.platform.report.Report
import com.bravavik.android.adplatform.AdInitializer
import com.bravavik.android.adview.TTAdManagerHolder
import com.bravavik.android.device.DeviceInfoModule
import com.bravavik.android.kuaishou2.KsSdkManager
import com.bravavik.android.modules.AnalyticsInitModule
import com.bravavik.android.modules.PushCidUploader
import com.bravavik.android.modules.PushInitModule
import com.bravavik.android.rea.ReaSdkManager

/**
 * The steps in which the Application starts its platform modules (BasePlatform objects), in the
 * order BLApp and LBaseApplication call them. A step starts the modules whose job its name names;
 * the detection module is started by LBaseApplication itself.
 */
object TrackingManager {
    fun onMainProcessAttach() {}

    /** Umeng's pre-init reads no device data, so it runs in every process before the agreement. */
    fun initSafeSdk() {
        AnalyticsInitModule.preInit()
        ReaSdkManager.preInit()
    }

    fun initServerApi() {}

    fun initBehavior() {}

    fun startBehavior() {}

    fun initScheduler() {}

    fun initCloudControl() {}

    /**
     * The router. Its route classes are handed to it as the arouter-register build plugin does
     * (LogisticsCenter.register for each one), instead of by scanning the APK's dex files.
     */
    fun setupCore() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        ROUTE_CLASSES.forEach { register.invoke(null, "com.alibaba.android.arouter.routes.$it") }
        ARouter.init(LBaseApplication.application)
    }

    private val ROUTE_CLASSES = listOf("ARouter\$\$Root\$\$arouterapi", "ARouter\$\$Providers\$\$arouterapi", "ARouter\$\$Root\$\$app")

    fun setupEvents() {}

    fun setupReports() {
        Report.init()
    }

    fun setupTasks() {}

    fun setupServices() {}

    /** The ad SDKs and push read device ids or register the device, so they start only after the agreement. */
    fun startPrivateServices() {
        AdInitializer.setAdKeys(null, emptyMap())
        TTAdManagerHolder.init(LBaseApplication.application)
        KsSdkManager.initOnce(LBaseApplication.application)
        ReaSdkManager.init()
        PushInitModule.init()
        PushCidUploader.init()
    }

    /** Reports that carry device identifiers start only after the privacy agreement. */
    fun startPrivateReports() {
        DeviceInfoModule.init()
        AnalyticsInitModule.init()
    }

    fun runLaunchTasks() {}

    fun startLaunchTasks() {}
}
