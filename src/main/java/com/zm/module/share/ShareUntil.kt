package com.zm.module.share

import com.android.sdk.lib.common.BaseApplication
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Sharing through WeChat. */
object ShareUntil {
    /** Opens the WeChat mini program [appId] (its original id, gh_...) at [path]. */
    fun saveMiniProgram(appId: String, path: String) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = appId
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        WXAPIFactory.createWXAPI(BaseApplication.app, null).sendReq(req)
    }
}
