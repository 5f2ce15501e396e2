/*
 * Registers push client ids with a backend. When both push switches are on, init posts a Huawei
 * token fetch to the main handler. That fetch reads the app id from the AGConnect config, requests
 * an HCM token, uploads it, and passes it to HuaweiPushService. uploadCid builds a parameter map
 * with udi, app_code and one platform-specific cid key. sendCid then reads the push domain from
 * settings and posts the Retrofit call on the main handler, and the response or failure is only
 * logged.
 */
package com.bravavik.android.modules

import com.agile.frame.network.NetworkApi
import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.utils.LauncherHandler
import com.android.sdk.ent.utils.push.PushPlatform
import com.android.sdk.ent.utils.push.huawei.HuaweiPushService
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.bravavik.android.api.ApiCall
import com.bravavik.android.net.ApiCallback
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.platform.BasePlatform
import com.bravavik.android.util.AppConfig
import com.bravavik.android.cache.Logger
import com.bravavik.android.util.SwitchUtils
import com.bravavik.android.feature.DebugSwitch
import retrofit2.Response
import retrofit2.SkipCallbackExecutor
import retrofit2.http.Body
import retrofit2.http.POST

object PushCidUploader : BasePlatform() {


    interface CidApi {
        /**
         * Retrofit's SkipCallbackExecutor makes the ApiCallback run on the thread that completes
         * the call instead of going through the callback executor.
         */
        @SkipCallbackExecutor
        @POST("api/regCid")
        fun regCid(@Body body: Map<String, String>): ApiCall<String>
    }

    fun scheduleHuaweiRegister() {
        // The registration is posted to the main looper, so it runs later rather than inside the
        // caller's stack.
        LauncherHandler.mainHandler.post {
            registerHuaweiToken()
        }
    }

    private fun registerHuaweiToken() {
        val mAppId = AGConnectServicesConfig
            .fromContext(LBaseApplication.application)
            .getString("client/app_id")

        // The token is passed on as received; if it is null or empty, uploadCid sends the request
        // without a huawei_cid key.
        val token = HmsInstanceId.getInstance(LBaseApplication.application)
            .getToken(mAppId, "HCM")
        // 上报CID
        uploadCid(token, PushPlatform.HUAWEI)
        HuaweiPushService.setPayload(token);
        Logger.debug(mAppId)
        Logger.debug(token)
    }

    fun uploadCid(channelCid: String?, platform: PushPlatform) {
        Logger.debug("uploadCID cid:$channelCid channel:$platform")
        val params: MutableMap<String, String> = mutableMapOf("udi" to InformationCenter.udi)
        params["app_code"] = AppConfig.getString("ZM_APP_ID")
        // For example, XIAOMI with cid "abc" gives udi, app_code and xm_cid=abc; an empty cid or
        // an unlisted platform leaves only udi and app_code.
        when (platform) {
            PushPlatform.GT -> {
                if (!channelCid.isNullOrEmpty()) {
                    params["getui_cid"] = channelCid
                    Logger.debug("getui_cid:$channelCid")
                }
            }

            PushPlatform.HUAWEI -> {
                if (!channelCid.isNullOrEmpty()) {
                    params["huawei_cid"] = channelCid
                    Logger.debug("huawei_cid:$channelCid")
                }
            }

            PushPlatform.XIAOMI -> {
                if (!channelCid.isNullOrEmpty()) {
                    params["xm_cid"] = channelCid
                    Logger.debug("xm_cid:$channelCid")
                }
            }

            PushPlatform.OPPO -> {
                if (!channelCid.isNullOrEmpty()) {
                    params["oppo_cid"] = channelCid
                    Logger.debug("oppo_cid:$channelCid")
                }
            }

            PushPlatform.VIVO -> {
                if (!channelCid.isNullOrEmpty()) {
                    params["vivo_cid"] = channelCid
                    Logger.debug("vivo_cid:$channelCid")
                }
            }

            else -> {
            }
        }
        // The request is sent even when no cid key was added.
        sendCid(params)
    }

    override fun onInit() {
        Logger.debug("推送开关：${DebugSwitch.isPushEnabled()}${SwitchUtils.isPushSwitchOn()}")
        // Both the debug switch and the remote push switch must be on before Huawei registration
        // is scheduled.
        if (DebugSwitch.isPushEnabled() && SwitchUtils.isPushSwitchOn()) {
            scheduleHuaweiRegister()
        }
    }

    override fun isPlatformAllowed(): Boolean {
        return true
    }

    override fun getPlatformId(): Int {
        return 103
    }


    fun sendCid(params: Map<String, String>) {
        val pushConfig = SdkFacade.getSettings().getPushConfig()
        // If the push config or its domain is null, an empty domain is passed on to getApi.
        val reqDomain = pushConfig?.getDomain() ?: ""
        Logger.debug("push cid domain:" + reqDomain)
        InformationCenter.isPrivacyAgreed()
        // The network call is posted to the main handler, so it is enqueued after sendCid returns.
        LauncherHandler.mainHandler.post { postCid(reqDomain, params) }
    }

    private fun postCid(reqDomain: String, params: Map<String, String>) {
        Logger.debug("request:" + reqDomain + " params:" + params)
        // getApi builds a CidApi for the given domain, and enqueue runs the POST asynchronously.
        NetworkApi.getInstance().getApi(CidApi::class.java, reqDomain).regCid(params)
            .enqueue(
                object : ApiCallback<String> {
                    override fun onResponse(call: ApiCall<String>, response: Response<String>) {
                        Logger.debug("upload cid:" + response.body())
                    }

                    override fun onFailure(call: ApiCall<String>, throwable: Throwable) {
                        Logger.errorThrowable(throwable)
                    }

                })
    }
}
