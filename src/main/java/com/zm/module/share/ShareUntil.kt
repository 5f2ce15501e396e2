package com.zm.module.share

import com.android.sdk.lib.common.BaseApplication
import com.bravavik.android.util.AppConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Sharing and sign-in through WeChat, on the app's OpenSDK handle registered with the app id of the setting WX_APP_ID. */
object ShareUntil {
    private var wxApi: IWXAPI? = null

    /** null while the app id is not set. */
    fun getWxApi(): IWXAPI? {
        if (wxApi == null) {
            val appId = AppConfig.getConfig("WX_APP_ID")
            // An empty id gives null and no handle is kept, so the next call tries again.
            if (appId.isEmpty()) return null
            // The handle is created and registered once, then reused.
            wxApi = WXAPIFactory.createWXAPI(BaseApplication.app, appId, true).apply { registerApp(appId) }
        }
        return wxApi
    }

    /** Opens the WeChat mini program [appId] (its original id, gh_...) at [path]. */
    fun saveMiniProgram(appId: String, path: String) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = appId
        req.path = path
        // Opens the released version of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        // Nothing is sent while there is no handle.
        getWxApi()?.sendReq(req)
    }
}
