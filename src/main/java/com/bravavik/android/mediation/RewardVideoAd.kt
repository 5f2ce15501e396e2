/*
 * Wraps a mediation SDK rewarded video ad in the project's ad-view base class. The ad comes either
 * from a ready preloaded ad or from a request made once the SDK configuration is available. load
 * calls loadAdOrWaitConfig, which requests at once or defers to configCallback. The ad counts as
 * loaded only when the SDK reports it cached; that callback stores it in mttRewardVideoAd and may
 * show it right away if show asked earlier through showWhenReady. On display, showRewardAd reports
 * ad info and sends a reward event chosen by rewardLevel. Reward verification is forwarded as
 * onPlayComplete, and destroy releases both ads and the pending config callback.
 */
package com.bravavik.android.mediation

import selviria.ad.loader.AbstractAdView as BaseSplashAdapter
import ad.analytics.core.data.ADMA
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import base.AdView
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bravavik.android.adinfo.AdInfoMapper
import com.bravavik.android.cache.ActivityUtils
import com.bravavik.android.cache.DeviceUtils
import com.bravavik.android.cache.Logger
import com.bravavik.android.tracker.AdTracker
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

class RewardVideoAd : BaseSplashAdapter() {
    /**
     * Set only by preload when the handed-over ad reports isReady; show prefers it over
     * mttRewardVideoAd.
     */
    private var preloadedAd: GMRewardAd? = null

    /**
     * Assigned only after caching succeeds; as a lateinit, every read in show and destroy is
     * guarded by isInitialized.
     */
    private lateinit var mttRewardVideoAd: GMRewardAd

    /**
     * Set by show when no ready ad exists; onRewardVideoCached reads it so a show requested during
     * loading still happens.
     */
    private var showWhenReady = false

    /**
     * An ad that is missing or not ready is ignored and this is returned anyway, so only
     * onPreloadReady tells the caller the ad was adopted.
     */
    override fun preload(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {

        (takePreloadedAd(aPreloadAd) as GMRewardAd?)?.let {
            if (it.isReady) {
                preloadedAd = it

                markLoaded()
                onPreloadReady()

            }
        }
        return this
    }

    override fun load(posId: String, sspName: String, position: Int): AdView? {

        // Base-class setup runs before any request, since loadRewardAd reads posId and appContext
        // from the base class.
        super.initLoad(posId, sspName, position)

        loadAdOrWaitConfig()

        return this@RewardVideoAd
    }


    /**
     * Starts the request when the configuration arrives, then unregisters itself so a later
     * configuration event does not start a second request.
     */
    private val configCallback: GMSettingConfigCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            loadRewardAd()
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    private fun loadRewardAd() {
        // A new SDK ad object per request; it replaces mttRewardVideoAd only once cached, so a
        // failed request keeps any earlier ad.
        val ad = GMRewardAd(appContext, posId)
        val loadCallback: GMRewardedAdLoadCallback = object : GMRewardedAdLoadCallback {
            // Nothing happens on plain load; onSuccess waits for onRewardVideoCached below.
            override fun onRewardVideoAdLoad() {

            }

            override fun onRewardVideoCached() {
                //search:广告--请求成功的回调广告--请求成功的回调(load)
                mttRewardVideoAd = ad
                onSuccess.invoke()
                // Example: show ran before caching finished and stored true; the ad is displayed
                // here as soon as it is cached.
                if (showWhenReady) {
                    showRewardAd(mttRewardVideoAd)
                }
            }

            // failCode and failReason are stored on the base class before onFail runs, so
            // listeners reading them see this error.
            override fun onRewardVideoLoadFail(adError: AdError) {
                //search:广告--请求失败的回调广告--请求失败的回调(loadFail)
                failCode = adError.code   //失败回调
                failReason = adError.message
                Logger.withTag("GMMediationRewardAd")
                    .debug("请求广告失败 showId：$posId $failReason")
                onFail.invoke()
            }
        }
        val slotRewardVideo = GMAdSlotRewardVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //针对优量汇配置
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //针对百度配置
            .setMuted(false) //设置启动时的音频状态是否为静音
            .setBidNotify(true) //是否回调Bidding结果
            .setUserID(DeviceUtils.getUserId().toString()) //用户id
            .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //期望视频的播放方向
            .build()
        ad.loadAd(slotRewardVideo, loadCallback)
    }

    /**
     * When the configuration is not loaded yet, the request waits for configCallback; destroy
     * unregisters it if teardown comes first.
     */
    private fun loadAdOrWaitConfig() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.withTag("GMMediationRewardAd")
                .error("load ad 当前config配置存在，直接加载广告")
            loadRewardAd()
        } else {
            Logger.withTag("GMMediationRewardAd")
                .error("load ad 当前config配置不存在，正在请求config配置....")
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

    /**
     * Returns true once a show was started on an activity and false when none was found. The
     * activity is sought in order: the container's context, the base context of a
     * ContextThemeWrapper, topActivity, then ActivityUtils.findActivity.
     */
    private fun showRewardAd(rewardAd: GMRewardAd?): Boolean {
        var activity: Activity? = null
        val mContext = container?.context
        when (mContext) {
            is Activity -> activity = mContext
            is ContextThemeWrapper -> {
                val baseContext = mContext.baseContext
                if (baseContext is Activity) activity = baseContext
            }
        }
        if (activity == null) activity = topActivity
        if (activity == null) activity = ActivityUtils.findActivity()  //尽最大努力获取Activity
        if (activity != null) {
            // The listener is attached just before showing, so each show maps SDK events onto this
            // instance's callbacks and reports.
            rewardAd?.setRewardAdListener(object : GMRewardedAdListener {

                override fun onRewardedAdShow() {

                    placement = ADMA.getAdInfo(rewardAd, 101)

                    val adInfo: Map<String, String?> = AdInfoMapper.toMap(rewardAd)
                    onLoadReport.invoke(adInfo)

                    // pr falls back to "0" when the ad info lacks it. Only levels 1, 3 and 7 send
                    // an event, each with its own fixed code; for example, level 7 sends
                    // reportRewardEvent(5, pr), and any other level sends nothing.
                    val pr = adInfo["pr"] ?: "0"
                    when (rewardLevel(rewardAd)) {
                        1 -> reportRewardEvent(4, pr)
                        3 -> reportRewardEvent(3, pr)
                        7 -> reportRewardEvent(5, pr)
                    }
                }

                // A click forwards the ad info to onClickReport and also passes the container to
                // AdTracker.trackView.
                override fun onRewardClick() {
                    //search:广告--点击的回调广告--点击的回调(onClick)
                    onClickReport.invoke(AdInfoMapper.toMap(rewardAd))
                    AdTracker.trackView(container)
                }

                // A close invokes onClose and passes the container to AdTracker.trackView, just as
                // a click does.
                override fun onRewardedAdClosed() {

                    //search:广告--关闭的回调广告--关闭的回调(onClose)
                    onClose.invoke()
                    AdTracker.trackView(container)
                }

                override fun onVideoComplete() {
                    onError.invoke()
                }

                override fun onVideoError() {}
                override fun onSkippedVideo() {}
                // Play completion is tied to reward verification, not to the end of the video.
                override fun onRewardVerify(p0: RewardItem) {
                    //search:广告--奖励验证回调--奖励验证回调(onPlayComplete)
                    onPlayComplete.invoke()
                }

                // isLoaded picks the report: reportLoadingCacheFail when this instance counted as
                // loaded, for example after preload called markLoaded, and reportLoadingFail
                // otherwise.
                override fun onRewardedAdShowFail(p0: AdError) {
                    //search:广告--展示失败的回调广告--展示失败的回调(loadFail)
                    if (isLoaded()) {
                        AdConfigManager.reportLoadingCacheFail(
                            sspName,
                            position,
                            adType,
                            requestId,
                            AdInfoMapper.toMap(rewardAd)  // 广告数据
                        )

                    } else {
                        AdConfigManager.reportLoadingFail(
                            sspName,
                            position,
                            adType,
                            requestId,
                            AdInfoMapper.toMap(rewardAd)  // 广告数据
                        )
                    }
                }
            })
            // The activity check is the only gate, so reportInvokeShow is sent even when rewardAd
            // is null.
            rewardAd?.showRewardAd(activity)
            //search:广告--调用广告的时候上报invoke_show(invokeShow)
            AdConfigManager.reportInvokeShow(
                sspName, position, adType, requestId
            )

            return true
        }
        return false
    }

    /**
     * Both ads are released, and configCallback is unregistered so a late configuration event
     * cannot start a request after teardown.
     */
    override fun destroy() {
        super.destroy()
        preloadedAd?.destroy()
        if (::mttRewardVideoAd.isInitialized) {
            mttRewardVideoAd.destroy()
        }

        GMMediationAdSdk.unregisterConfigCallback(configCallback)

    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun show(container: ViewGroup, showWhenReady: Boolean) {
        super.show(container, showWhenReady)

        Logger.withTag("GMMediationRewardAd").error("loadAD")

        // prepareAd runs before the ad is chosen, so whatever it changes is already in place for
        // the readiness check below.
        prepareAd()

        // The preloaded ad wins; the cached one is used only when no preload was adopted.
        var ad: GMRewardAd? = preloadedAd

        if (ad == null) {
            ad = if (::mttRewardVideoAd.isInitialized) mttRewardVideoAd else null
        }
        Logger.withTag("GMMediationRewardAd").error("ad isReady = ${ad?.isReady}")
        Logger.withTag("GMMediationRewardAd").error("ad is null = ${ad==null}")
        //search:广告--判断是否准备好广告上报ad_ready--(ad_ready)
        AdConfigManager.reportAdReady(
            sspName,
            requestId,
            position,
            if (ad == null || !ad.isReady) 1 else 0
        ) // 0：已准备好
        if (ad != null && ad.isReady) {

            showRewardAd(ad)
        } else {
            // With no ready ad, the caller's flag decides whether onRewardVideoCached shows the ad
            // later; with false, caching only reports success.
            this.showWhenReady = showWhenReady


        }
    }

}
