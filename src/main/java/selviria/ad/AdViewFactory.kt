package selviria.ad

import android.app.Activity
import android.app.Application
import android.os.Process
import android.view.ViewGroup
import base.repository.AdInfo
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.Kue
import com.bravavik.android.adrequest.config.RequestBuilder
import com.bravavik.android.cache.Logger
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.zhike.LinkInterstitialAd
import com.bravavik.android.adapter.NativeAdLoader
import com.bravavik.android.adapter.RewardAdapter
import com.bravavik.android.adapter.SplashAdapter
import com.bravavik.android.mediation.FullVideoAd
import com.bravavik.android.mediation.InterstitialAd
import com.bravavik.android.mediation.NativeExpressAd
import com.bravavik.android.mediation.RewardVideoAd
import com.bravavik.android.mediation.TTSplashAdapter
import com.bravavik.android.adview.ExpressInteractionAdView
import com.bravavik.android.adview.FullScreenVideoAdView
import com.bravavik.android.adview.SplashAdProvider
import com.bravavik.android.adview.TtFullScreenAd
import com.bravavik.android.adview.TtRewardVideoAd
import com.bravavik.android.baidu.BaiduFeedAd
import com.bravavik.android.baidu.BaiduInterstitialAd
import com.bravavik.android.baidu.BaiduSplashAd
import com.bravavik.android.gdtad.GdtBannerAd
import com.bravavik.android.kuaishou2.KsDrawAdWrapper
import com.bravavik.android.kuaishou2.KsRewardVideoWrapper
import com.bravavik.android.rewardvideo.BaiduRewardVideoAd
import com.bravavik.android.gdtad.GdtInterstitialAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.ksinterstitial.KsInterstitialAdAdapter
import selviria.ad.loader.AdType
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

/**
 * The ad stack's entry: [init] starts it (config, preload pools), and [loadAd] makes the ad view
 * for a position and shows it.
 */
object AdViewFactory {

    /**
     * The getter would otherwise be getApp() and clash with the function below; Java sees it as
     * app().
     */
    @get:JvmName("app")
    lateinit var app: Application
    /**
     * Stamped by each init call; only this object sets it.
     */
    var adInitTime = 0L
        private set
    val myPid: Int get() = Process.myPid()
    /** Per report session: whether it was a launch (cold start) session. */
    val launchMode: MutableMap<String, Boolean> = mutableMapOf()
    /** Hears every ad report map that is sent. */
    var resultListener: ((HashMap<String, Any?>) -> Unit)? = null

    fun getApp(): Application = app

    /**
     * Throws IllegalStateException when no activity is in front, rather than returning null.
     */
    fun getActivity(): Activity = BaseActivity.getContext() ?: error("no activity in front")

    /** Starts the ad stack: loads the ad config off the main thread, then fills the preload pools and starts their timer. */
    fun init(application: Application) {
        app = application
        // Only fills Kue.kue when unset, so an application set earlier stays.
        if (Kue.kue == null) Kue.kue = application
        adInitTime = System.currentTimeMillis()
        // The config load runs off the main thread; the preload steps follow it on the same
        // thread, so they see the loaded config.
        Thread({
            AdConfigManager.config(false)
            PreloadManager.syncPreloadScripts(false)
            PreloadManager.schedulePoll()
        }, "ad-init").start()
    }

    // ---- started by adplatform.AdInitializer ----
    /** The ad networks' keys the app was given. */
    var keyMaps: Map<String, String> = emptyMap()
        private set
    /** Whether the ad networks may read the installed-app list. */
    var appListAllowed = false
        private set

    /** Starts the ad stack with the app's request settings: app id, mock data, network keys, and the SSP domain when one is set. */
    fun init(application: Application, config: RequestBuilder.RequestConfig) {
        // Only params that are present are applied; a missing key leaves the global setting as it
        // was.
        config.params["app_id"]?.let { AdGlobalConfig.setAppId(it) }
        config.params["mock"]?.let { AdGlobalConfig.setMockData(it) }
        keyMaps = config.keyMaps
        // A blank domain keeps the current one.
        if (config.sspDomain.isNotBlank()) AdGlobalConfig.sspDomain = config.sspDomain
        // The plain init runs last, so the config load already sees the app id and domain.
        init(application)
    }

    fun allowReadAppList(allowed: Boolean) {
        appListAllowed = allowed
    }

    fun onResult(map: HashMap<String, Any?>) {
        // Does nothing when no listener is set.
        resultListener?.invoke(map)
    }

    /**
     * The ad view class for an ad type, or null for a type that has no view class.
     */
    fun createView(adType: Int): AbstractAdView? = when (adType) {
        // Several codes may share one class; a type not listed here gets null, and loadAd skips
        // it.
        AdType.Link_INTERSTITIAL_Ad.code -> LinkInterstitialAd()
        // own-server (Tuia/Link) image-text and big-image ads
        AdType.Link_Ad.code -> com.bravavik.android.adview2.SelfRenderAd()
        AdType.Link_Big_Image_Ad.code -> com.bravavik.android.adview2.ExpressAd()
        // Pangle (CSJ)
        AdType.TT_Splash.code, AdType.TT_SPLASH_TYPE.code -> SplashAdProvider()
        AdType.TT_Reward_Video.code, AdType.TT_REWARD_TYPE.code -> TtRewardVideoAd()
        AdType.TT_FullScreen_Video.code -> TtFullScreenAd()
        AdType.TT_FULLSCREEN_TYPE.code -> FullScreenVideoAdView()
        AdType.TT_INTERSTITIAL_AD.code, AdType.TT_INTERSTITIAL_TYPE.code -> ExpressInteractionAdView()
        // GroMore
        AdType.GM_SPLASH.code -> TTSplashAdapter()
        AdType.GM_REWARD_VIDEO.code -> RewardVideoAd()
        AdType.GM_FULL_VIDEO.code -> FullVideoAd()
        AdType.GM_NATIVE_EXPRESS.code -> NativeExpressAd()
        AdType.GM_INTERSTITIAL.code, AdType.GM_INTERSTITIAL_FULL.code -> InterstitialAd()
        // TopOn
        AdType.TOPON_SPLASH.code -> SplashAdapter()
        AdType.TOPON_REWARD_VIDEO.code -> RewardAdapter()
        AdType.TOPON_NATIVE.code -> NativeAdLoader()
        // Baidu, Kuaishou, Zhike, GDT, Sigmob, Tuia
        AdType.BAIDU_SPLASH_AD.code -> BaiduSplashAd()
        AdType.BAIDU_FEED_AD.code -> BaiduFeedAd()
        AdType.BAIDU_INTERSTITIAL_AD.code -> BaiduInterstitialAd()
        AdType.BAIDU_REWARD_VIDEO_AD.code -> BaiduRewardVideoAd()
        AdType.KS_Reward_Video.code, AdType.KS_REWARD_VIDEO_NEW.code -> KsRewardVideoWrapper()
        AdType.KS_DRAW_TYPE.code -> KsDrawAdWrapper()
        AdType.KS_INTERSTITIAL.code -> KsInterstitialAdAdapter()
        AdType.ZK_Reward_Video.code -> com.bravavik.android.zhike.ZkRewardVideoAd()
        AdType.GDT_BANNER_AD.code, AdType.GDT_BANNER_TYPE.code -> GdtBannerAd()
        AdType.GDT_Interstitial_AD.code, AdType.GDT_INTERSTITIAL_TYPE.code,
        AdType.GDT_INTERSTITIAL_V2_TYPE.code -> GdtInterstitialAd()
        AdType.SIGMOB_REWARD_VIDEO.code -> com.bravavik.android.rewardvideo2.SigmobRewardVideoAdapter()
        // A fully named class: this LinkInterstitialAd is not the imported one used for
        // Link_INTERSTITIAL_Ad.
        AdType.TUIA_AD.code, AdType.TUIA_AD_B.code, AdType.TUIA_AD_C.code -> com.bravavik.android.adview2.LinkInterstitialAd()
        else -> null
    }

    /**
     * Shows an ad of position [info].name in [container]: a pooled ad of that position when the
     * pool has one, else the position's scripts in priority order (the first whose type can be
     * made). [listener] hears the view from before its load starts. Returns the view, or null when
     * none could be made.
     */
    fun loadAd(info: AdInfo, container: ViewGroup, listener: AbstractAdView.AdListener? = null): AbstractAdView? {
        // A position that may not show gets no view and no pool poll.
        if (!info.success) return null
        // A pooled ad comes first; when its type has no view class, the position's scripts are
        // tried.
        val pooled = PreloadManager.pollPreload(info.name, PreloadManager.session, true)
        if (pooled != null) {
            val view = createView(pooled.adConfig.adtype)
            if (view != null) {
                // The listener is set before initPreload so it hears the load from the start.
                view.adListener = listener
                view.initPreload(pooled, pooled.adConfig.posid, pooled.adConfig.strategy_id)
                view.createPreloadAd(pooled, pooled.adConfig.posid, pooled.adConfig.strategy_id)
                view.showAd(container, true)
                return view
            }
        }
        val position = AdConfigManager.adConfigs.firstOrNull { it.name == info.name } ?: return null
        // Lower priority numbers go first; sortedBy is stable, so equal priorities keep config
        // order. A null script list gives no ad.
        for (script in position.script.orEmpty().sortedBy { it.priority }) {
            // With a strategy id given, only that strategy's scripts count.
            if (info.strategyId != null && script.strategy_id != info.strategyId) continue
            // The content's ad type wins over ad_type; a script with neither is skipped.
            val type = script.contentObj?.adtype ?: script.ad_type ?: continue
            val view = createView(type)?.apply { adListener = listener } ?: continue
            // A missing posid is passed as an empty string.
            view.createAd(script.contentObj?.posid ?: "", info.name, script.strategy_id)
            view.showAd(container, true)
            // Only the first script that makes a view is used; a later load failure does not fall
            // back to the next script here.
            return view
        }
        Logger.withTag("AdViewFactory").debug("no ad view for position ${info.name}")
        return null
    }
}
