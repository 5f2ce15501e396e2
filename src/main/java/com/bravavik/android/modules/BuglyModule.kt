/*
 * Configures and starts Bugly crash reporting when its debug switch allows it. It turns off
 * automatic upgrade checks and lets upgrade screens show on BaseActivity. Only the process whose
 * name equals the package name is set as the upload process, and the channel and app version come
 * from InformationCenter. Debug builds use the debug app id and mark the device as a development
 * device. Release builds use the release app id and set a user id built from udi and sdkId.
 */
package com.bravavik.android.modules

import android.os.Process
import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.platform.BasePlatform
import com.bravavik.android.util.AppConfig
import com.bravavik.android.util.ProcessUtils
import com.bravavik.android.feature.DebugSwitch
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta

object BuglyModule : BasePlatform() {

    override fun onInit() {
        Beta.autoCheckUpgrade = false
        Beta.canShowUpgradeActs.add(BaseActivity::class.java)
        val strategy = BuglyStrategy()
        // 是否是上报进程
        var isUploadProcess = true
        val processName = ProcessUtils.getProcessName(Process.myPid())
        // When the process name cannot be found, isUploadProcess stays true, so this process still
        // uploads.
        if (processName != null) {
            isUploadProcess = processName == LBaseApplication.application?.packageName
        }
        strategy.setUploadProcess(isUploadProcess)

        strategy.setAppChannel(InformationCenter.qidRaw)
        strategy.setAppVersion(InformationCenter.appVersionName)

        // The same debug flag picks the debug app id and is also passed as Bugly's debug
        // argument, so both always agree.
        if (SdkFacade.isDebug()) {
            //线下环境
            Bugly.init(
                LBaseApplication.application, AppConfig.getString("BUGLY_DEBUG_APPID"),
                SdkFacade.isDebug(), strategy

            )
            // Marking the device as a development device happens only on the debug path, next to
            // the debug app id.
            Bugly.setIsDevelopmentDevice(LBaseApplication.application, true)
        } else {
            //线上环境
            Bugly.init(
                LBaseApplication.application, AppConfig.getString("BUGLY_RELEASE_APPID"),
                SdkFacade.isDebug(), strategy

            )
            // The user id is udi, an underscore, then sdkId; a null sdkId leaves the id ending in
            // the underscore.
            Bugly.setUserId(
                LBaseApplication.application,
                "${InformationCenter.udi}_${InformationCenter.sdkId ?: ""}"
            )
        }
    }

    override fun isPlatformAllowed(): Boolean {
        return DebugSwitch.isBuglyEnabled()
    }

    override fun getPlatformId(): Int {
        return 101
    }
}
