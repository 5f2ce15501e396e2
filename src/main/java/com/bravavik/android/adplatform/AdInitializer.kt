/*
 * Sets up the ad platform singleton. setAdKeys stores a mock value and an ad key map, then calls
 * the inherited init(). onInit installs MultiDexLoader with channel, version and environment
 * settings, then builds a RequestBuilder from app settings and the stored keys and passes it to
 * AdViewFactory. It then posts AdCaller setup to the launcher handler. setAdKeys must run before
 * onInit reads the fields, or onInit sees an empty map and no mock.
 */
package com.bravavik.android.adplatform

import selviria.ad.AdViewFactory
import selviria.ad.repository.AdConfigManager
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.utils.LauncherHandler
import com.android.sdk.loader.AdCaller
import com.android.sdk.loader.MultiDexLoader
import com.android.sdk.loader.model.LoaderConfig
import com.bravavik.android.adrequest.config.RequestBuilder
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.feature.DebugSwitch
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.platform.BasePlatform
import com.bravavik.android.util.AppConfig
import com.bravavik.android.cache.Logger
import com.bravavik.android.util.VersionProvider

internal object AdInitializer : BasePlatform() {
    /**
     * When non-null, onInit adds this as the "mock" request parameter.
     */
    private var mockValue: String? = null
    /**
     * Starts empty and is replaced only by setAdKeys.
     */
    private var adKeyMaps: Map<String, String> = hashMapOf()

    private fun initAdCaller() {
        AdCaller.init(application, AdGlobalConfig.isDebug())
    }

    fun getMockValue(): String? {
        return mockValue
    }

    /**
     * Returns an empty string when the ad source or its domain is null.
     */
    fun getSspDomain(): String {
        val adSource = SdkFacade.getSettings().getAdSource()
        val domain = adSource?.getDomain() ?: ""
        Logger.info("ssp domain:$domain")
        return domain
    }

    fun setAdKeys(mockValue: String?, keyMaps: Map<String, String>) {
        this.mockValue = mockValue
        // An empty map only logs a warning; it is still stored and init still runs.
        if (keyMaps.size <= 0) {
            Logger.warn("=== adKeyMaps keyMaps is null ===")
        }
        adKeyMaps = keyMaps
        this.init()
    }

    /**
     * 初始化sdk
     */
    override fun onInit() {
        //初始化SDK加载器
        val config = LoaderConfig()
        //设置UA
        config.userAgent = AppConfig.getString("PRO_NAME")
        config.ydAppId = InformationCenter.channel
        config.qid = InformationCenter.qidRaw
        config.ver = VersionProvider.getVersion(application)
        // The debug flag selects env 0 with the test baseUrl, or env 1 with the production baseUrl.
        config.env = if (AdGlobalConfig.isDebug()) 0 else 1
        //测试环境与正式环境使用不同的baseUrl
        config.baseUrl = if (AdGlobalConfig.isDebug()) "http://test-apphotfix.example" else "https://apphotfix.example"
        MultiDexLoader.install(application, config)

        allowAppList()
        val builder: RequestBuilder = RequestBuilder()
                .setDebug(AdGlobalConfig.isDebug())
                .setParams(hashMapOf(
                        "app_id" to AppConfig.getAppId(),
                        "zm_app_id" to AppConfig.getString("ZM_APP_ID"),
                        "pro_name" to AppConfig.getString("PRO_NAME"),
                        "uid" to InformationCenter.sdkId,
                ).apply { getMockValue()?.let { put("mock", it) } })
                .setKeyMaps(adKeyMaps)
        // A failure while reading the domain is logged, so the build goes on without an SSP
        // domain.
        try {
            builder.setSspDomain(getSspDomain())
        } catch (e: Throwable) {
            Logger.errorThrowable(e)
        }
        // When application is null, AdViewFactory is left uninitialized.
        application?.let { AdViewFactory.init(it, builder.build()) }
        // AdCaller setup is posted, so it runs later on the launcher handler, not inside onInit.
        LauncherHandler.getHandler().post(Runnable {
            initAdCaller()
        })
    }

    /**
     * 更新配置
     */
    override fun onUpdateConfig() {
        AdConfigManager.config(true)
    }

    /**
     * 允许读取的app列表
     */
    fun allowAppList() {
        // Any error is printed and swallowed so onInit continues.
        try {
            if (isPlatformAllowed()) {
                AdViewFactory.allowReadAppList(InformationCenter.isBlacklisted)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun isPlatformAllowed(): Boolean {
        return DebugSwitch.isPlatformEnabled()
    }

    override fun getPlatformId(): Int {
        return 1
    }
}
