package com.bravavik.android.tracking

import com.bravavik.android.device.DeviceInfoModule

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

    fun setupCore() {}

    fun setupEvents() {}

    fun setupReports() {}

    fun setupTasks() {}

    fun setupServices() {}

    fun startPrivateServices() {}

    /** Reports that carry device identifiers start only after the privacy agreement. */
    fun startPrivateReports() {
        DeviceInfoModule.init()
    }

    fun runLaunchTasks() {}

    fun startLaunchTasks() {}
}
