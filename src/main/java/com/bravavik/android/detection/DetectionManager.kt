/*
 * Wires a detection SDK into the app's platform lifecycle: onInit starts DetectionEntry with the
 * cloud domain from the detection settings and a DetectionCallback that supplies device
 * identifiers and receives results. Each result decides which score source wins, stores that
 * choice through LauncherSP, reports it and posts the chosen value to EventCenter. getType and
 * getDetectionThreshold later read that stored source, so they follow whichever result arrived
 * last.
 */
package com.bravavik.android.detection

import com.android.sdk.ent.events.EventCenter
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.utils.LauncherSP
import com.geek.detection.DetectionEntry
import com.bravavik.android.feature.DebugSwitch
import com.bravavik.android.report.StatusReporter as StatReporter
import com.bravavik.android.device.DeviceInfoModule
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.broker.DeviceInfo
import com.bravavik.android.device2.DeviceInfo as DetectionListener
import com.bravavik.android.cache.Logger
import com.bravavik.android.platform.BasePlatform
import magic.oaid.MagicOAID

object DetectionManager : BasePlatform() {

    private const val UP_VALUE = 1F
    private const val DOWN_VALUE = -1F

    override fun onInit() {
        // domain is read once here, so an empty string is passed when the settings hold no
        // detection config or no domain.
        DetectionEntry.init(application, domain, SdkFacade.isDebug(), true, true, DetectionCallback())
    }


    override fun onUpdateConfig() {
        // Notifies the running entry once init has run; otherwise init is attempted again with
        // the new config.
        if (isInitialized()) {
            Logger.e("Detection notifyConfigChanged" + DeviceInfoModule.getDetectScore())
            DetectionEntry.notifyConfigChanged()
        } else {
            init()
        }
    }

    class DetectionCallback : DetectionListener {
        override fun onLayoutChanged(deviation: Float, impactFactor: Int, dataSource: Int) {
            Logger.e("value:${deviation} reason:${impactFactor} dataSource:${dataSource}")
            // Example: dataSource 4098 stores source 0 and keeps deviation. Any other value first
            // stores 2; then, if the stored detect score is not -1, say 0.7, that 0.7 replaces
            // deviation and the source becomes 1. Otherwise deviation stays, with source 2.
            var resultValue = deviation
            //设置互斥的数据源，设置优先级
            LauncherSP.setDetectionSource(if (isPrimarySource(dataSource)) 0 else 2)
            if (!isPrimarySource(dataSource) && DeviceInfoModule.getDetectScore() != downValue) {
                resultValue = DeviceInfoModule.getDetectScore()
                LauncherSP.setDetectionSource(1)
            }
            // getType() reads back the source written just above, so the report carries 0, 1 or 2
            // for this result.
            StatReporter.reportDetectionResult(InformationCenter.getFraudScore(), resultValue, getType(), dataSource)
            EventCenter.postDetectionResult(resultValue)
        }

        override fun setProgress(progress: Float) {
        }

        override fun getDeviceId(): String {
            return InformationCenter.udi
        }

        override fun getImei(): String {
            return DeviceInfo.getImei()
        }

        override fun getAndroidId(): String {
            return DeviceInfo.getAndroidId()
        }

        override fun getMacAddress(): String {
            return DeviceInfo.getMac()
        }

        override fun getOAID(): String {
            return MagicOAID.get(application)
        }

        override fun isLimitTracking(): Boolean {
            return InformationCenter.isSafeToRun
        }

        override fun getSerial(): String {
            return InformationCenter.qid
        }

        override fun isSupported(): Boolean {
            return InformationCenter.isSafeToRun
        }
    }


    override fun getPlatformId(): Int = 2

    override fun isPlatformAllowed(): Boolean = DebugSwitch.isDetectionEnabled()

    /** The detection SDK's cloud settings, from the app's settings. */
    fun getConfig() = SdkFacade.settings.getDetectionConfig()

    /** The cloud check can only have run once the SDK started with a cloud domain. */
    fun isCloudEnabled(): Boolean = isInitialized() && domain.isNotEmpty()

    val upValue: Float
        get() = DetectionManager.UP_VALUE

    /**
     * -1 acts as the "no stored score" marker in onLayoutChanged; a stored score equal to it keeps
     * the SDK's deviation.
     */
    val downValue: Float
        get() = DetectionManager.DOWN_VALUE

    val domain: String
        get() {
            // Rebuilt and logged on every read, so onInit and isCloudEnabled both see the current
            // settings.
            val settings = SdkFacade.settings
            val config = settings.getDetectionConfig()
            var host = ""
            if (config != null) {
                host = config.getDomain() ?: ""
            }
            Logger.e("dete domain:${host}")
            return host
        }

    /**
     * Source 1 means onLayoutChanged chose the stored detect score, so the threshold comes from
     * that same score; any other stored source asks DetectionEntry.
     */
    fun getDetectionThreshold(): Float {
        if (getType() == 1) {
            return DeviceInfoModule.getDetectScore();
        }
        return DetectionEntry.getDetectionValue()
    }

    fun getType(): Int {
        return LauncherSP.getDetectionSource()
    }

    /**
     * Any value other than 4098, unknown ones included, takes the secondary path in
     * onLayoutChanged.
     */
    private fun isPrimarySource(dataSource: Int): Boolean {
        return dataSource == 4098
    }
}
