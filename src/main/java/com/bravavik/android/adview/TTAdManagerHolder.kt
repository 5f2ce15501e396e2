/*
 * Keeps one process-wide TTAdManager. init builds a TTAdConfig from AdGlobalConfig and app
 * resources, starts TTAdSdk once, and stores the manager that get later hands to callers. init has
 * to run before get: in debug builds get throws if init has not run, and otherwise it returns
 * null. The config plugs in a CustomController that supplies the device OAID and the location
 * permission, and an SdkInitCallback whose success and fail do nothing.
 */
package com.bravavik.android.adview

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bravavik.android.cache.PrivacyUtils
import com.bravavik.android.cache.ResourceUtil
import com.bravavik.android.config.AdGlobalConfig
import magic.oaid.MagicOAID

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
object TTAdManagerHolder {
    /**
     * Guards initSdk so TTAdSdk.init runs at most once. The flag stays true whatever the SDK later
     * reports, because SdkInitCallback ignores both outcomes.
     */
    private var initialized = false
    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId(AdGlobalConfig.getAppId())
            .useTextureView(true) //使用TextureView控件播放视频
            .appName(context.resources.getString(ResourceUtil.getStringId(context, "ad_app_name")))
            .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
            .debug(AdGlobalConfig.isDebug())
            .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_4G) //允许直接下载的网络状态集合
            .supportMultiProcess(false) //是否支持多进程，true支持
            .customController(CustomController(context))
            .asyncInit(true)
            .build()
    }

    /**
     * 初始化sdk
     */
    private fun initSdk(context: Context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context), SdkInitCallback())
            initialized = true
            // The manager is fetched right after init is requested. Because buildConfig sets
            // asyncInit(true), SDK setup may still be running at this point.
            manager = TTAdSdk.getAdManager()
        }
    }

    private var manager: TTAdManager? = null

    /**
     * In release builds this returns null before init. The ad views check for null and fail their
     * load with code -404.
     */
    fun get(): TTAdManager? {
        if (!initialized && AdGlobalConfig.isDebug()) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        return manager
    }

    /**
     * Handed to the SDK through customController. It keeps the context given to init so that
     * getDevOaid can look up the OAID.
     */
    private class CustomController internal constructor(private val context: Context) :
        TTCustomController() {
        override fun getDevOaid(): String {
            return MagicOAID.get(context)
        }

        //是否能使用可读取的地理位置信息
        override fun alist(): Boolean { // 默认为 true
            return PrivacyUtils.isLocationAllowed() ?: true
        }

    }

    private class SdkInitCallback : TTAdSdk.InitCallback {
        override fun success() {
        }

        override fun fail(code: Int, msg: String?) {
        }
    }

    fun init(context: Context) {
        initSdk(context)
    }
}
