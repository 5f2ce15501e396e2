package com.bravavik.android.tracking

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.platform.report.Report
import com.bravavik.android.adplatform.AdInitializer
import com.bravavik.android.adview.TTAdManagerHolder
import com.bravavik.android.device.DeviceInfoModule
import com.bravavik.android.kuaishou2.KsSdkManager

/**
 * The steps in which the Application starts its platform modules (BasePlatform objects), in the
 * order BLApp and LBaseApplication call them. A step starts the modules whose job its name names;
 * the detection module is started by LBaseApplication itself.
 */
object TrackingManager {
    fun onMainProcessAttach() {}

    fun initSafeSdk() {}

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

    /** The ad SDKs that read device ids start only after the privacy agreement. */
    fun startPrivateServices() {
        AdInitializer.setAdKeys(null, emptyMap())
        TTAdManagerHolder.init(LBaseApplication.application)
        KsSdkManager.initOnce(LBaseApplication.application)
    }

    /** Reports that carry device identifiers start only after the privacy agreement. */
    fun startPrivateReports() {
        DeviceInfoModule.init()
    }

    fun runLaunchTasks() {}

    fun startLaunchTasks() {}
}
