/*
 * Starts Umeng analytics in two phases. Pre-init and init both pass the same app key and the raw
 * channel id. Init also registers the device type as phone and turns Umeng logging on only for
 * debug builds. In the main process it switches page collection to legacy manual mode.
 */
package com.bravavik.android.modules

import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.platform.BasePlatform
import com.bravavik.android.util.AppConfig
import com.bravavik.android.feature.DebugSwitch
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object UmengModule : BasePlatform() {

    override fun onPreInit() {
        UMConfigure.preInit(
            LBaseApplication.application, AppConfig.getString("UMENG_APP_KEY"),
            InformationCenter.qidRaw
        )
    }


    override fun onInit() {
        // The trailing null is the push secret argument, so none is given.
        UMConfigure.init(
            LBaseApplication.application, AppConfig.getString("UMENG_APP_KEY"),
            InformationCenter.qidRaw, UMConfigure.DEVICE_TYPE_PHONE, null
        )
        UMConfigure.setLogEnabled(SdkFacade.isDebug())
        if (InformationCenter.isRunInMainProcess) {
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
        }
    }


    override fun isPlatformAllowed(): Boolean {
        return DebugSwitch.isUmengEnabled()
    }

    override fun getPlatformId(): Int {
        return 102
    }
}
