/*
 * Wraps a mediation SDK full-screen video ad in the project's ad-view base class. The ad comes
 * either from a ready preloaded ad or from a new request once the SDK configuration is available.
 * load calls loadAdOrWaitConfig, which requests at once or registers configCallback to do it
 * later. The load callback stores the result in gmFullVideoAd and reports through the base class's
 * onSuccess and onFail. show takes the preloaded ad first, then the loaded one, and reports
 * readiness. It then either displays the ad through showFullAd or records showWhenReady so the
 * load callback displays it on arrival.
 */
package com.bravavik.android.mediation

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
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo
import com.bravavik.android.adinfo.AdInfoMapper
import com.bravavik.android.cache.ActivityUtils
import com.bravavik.android.cache.DeviceUtils
import com.bravavik.android.cache.Logger
import selviria.ad.loader.AbstractAdView as AdBase
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

class FullVideoAd : AdBase() {
    /**
     * Set only by preload, and only when the handed-over ad reports isReady; show prefers it over
     * gmFullVideoAd.
     */
    private var gmFullVideoAdPre: GMFullVideoAd? = null
    /**
     * Assigned only when a request succeeds; as a lateinit, every read in show and destroy is
     * guarded by isInitialized.
     */
    private lateinit var gmFullVideoAd: GMFullVideoAd

    /**
     * Set by show when no ready ad exists yet; onFullVideoAdLoad reads it so a show requested
     * during loading still happens.
     */
    private var showWhenReady = false

    /**
     * An ad that is missing or not ready is ignored and this is returned anyway, so only
     * onPreloadReady tells the caller the ad was adopted.
     */
    override fun preload(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {

        (takePreloadedAd(aPreloadAd) as GMFullVideoAd?)?.let {
            if (it.isReady) {
                gmFullVideoAdPre = it

                markLoaded()
                onPreloadReady()

            }
        }

        return this
    }

    override fun load(posId: String, sspName: String, position: Int): AdView? {

        // Base-class setup runs before any request, since loadFullVideoAd reads posId and
        // appContext from the base class.
        super.initLoad(posId, sspName, position)

        loadAdOrWaitConfig()

        return this@FullVideoAd
    }


    /**
     * Runs when the SDK configuration arrives; it unregisters itself after starting the request,
     * so a later configuration event does not start a second one.
     */
    private val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            loadFullVideoAd()
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    private fun loadFullVideoAd() {
        // A new SDK ad object per request; it only becomes gmFullVideoAd on success, so a failed
        // request leaves any earlier ad in place.
        val ad = GMFullVideoAd(appContext, posId)
        val loadCallback: GMFullVideoAdLoadCallback = object : GMFullVideoAdLoadCallback {
            override fun onFullVideoAdLoad() {
                //search:广告--请求成功的回调广告--请求成功的回调(load)
                gmFullVideoAd = ad
                onSuccess.invoke()
                // Example: show ran while loading, found no ready ad and stored true here; the ad
                // is then displayed as soon as it loads.
                if (showWhenReady) {
                    showFullAd(gmFullVideoAd)
                }
            }

            // failCode and failReason are stored on the base class before onFail runs, so
            // listeners reading them see this error.
            override fun onFullVideoLoadFail(adError: AdError) {
                //search:广告--请求失败的回调广告--请求失败的回调(loadFail)
                failCode = adError.code   //失败回调
                failReason = adError.message
                Logger.withTag("TTMediationRewardAd")
                    .debug("请求广告失败 showId：$posId $failReason")
                onFail.invoke()
            }

            // Caching is not tracked; the load callback alone marks the ad as available.
            override fun onFullVideoCached() {
            }

        }
        val slotFullVideo = GMAdSlotFullVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //针对优量汇配置
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //针对百度配置
            .setUserID(DeviceUtils.getUserId().toString()) //用户id
            .setMuted(false) //设置启动时的音频状态是否为静音
            .setBidNotify(true) //是否回调Bidding结果
            .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //期望视频的播放方向
            .build()

        ad.loadAd(slotFullVideo, loadCallback)
    }

    /**
     * When the configuration is not loaded yet, the request waits for configCallback; destroy
     * unregisters that callback if teardown comes first.
     */
    private fun loadAdOrWaitConfig() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.withTag("TTMediationRewardAd")
                .error("load ad 当前config配置存在，直接加载广告")
            loadFullVideoAd()
        } else {
            Logger.withTag("TTMediationRewardAd")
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
    private fun showFullAd(ad: GMFullVideoAd?): Boolean {

        var activity: Activity? = null
        var mContext = ((container?.context)) ?: null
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
            ad?.setFullVideoAdListener(object : GMFullVideoAdListener {
                override fun onFullVideoAdShow() {
                    placement = ADMA.getAdInfo(ad, 103)
                    //search:广告--展示成功的回调广告--展示成功的回调(loadReport)
                    onLoadReport.invoke(AdInfoMapper.toMap(ad))
                }

                // isLoaded picks the report: reportLoadingCacheFail when this instance counted as
                // loaded, for example after preload called markLoaded, and reportLoadingFail
                // otherwise.
                override fun onFullVideoAdShowFail(p0: AdError) {
                    //search:广告--展示失败的回调广告--展示失败的回调(loadFail)
                    if (isLoaded()) {
                        AdConfigManager.reportLoadingCacheFail(
                            sspName,
                            position,
                            adType,
                            requestId,
                            AdInfoMapper.toMap(ad)  // 广告数据
                        )

                    } else {
                        AdConfigManager.reportLoadingFail(
                            sspName,
                            position,
                            adType,
                            requestId,
                            AdInfoMapper.toMap(ad)  // 广告数据
                        )
                    }
                }

                override fun onFullVideoAdClick() {
                    //search:广告--点击的回调广告--点击的回调(onClick)
                    onClick.invoke()
                }

                override fun onFullVideoAdClosed() {
                    //search:广告--关闭的回调广告--关闭的回调(onClose)
                    onClose.invoke()
                }

                override fun onVideoComplete() {
                    //search:广告--播放完成的回调广告--播放完成的回调(onPlayComplete)
                    onError.invoke()
                    onPlayComplete.invoke()
                }

                override fun onVideoError() {
                }

                override fun onRewardVerify(p0: RewardItem) {
                }

                override fun onSkippedVideo() {
                }
            })
            // The activity check is the only gate, so reportInvokeShow is sent even when ad is
            // null.
            ad?.showFullAd(activity)
            //search:广告--调用广告的时候上报invoke_show(invokeShow)
            AdConfigManager.reportInvokeShow(
                sspName, position, adType, requestId
            )

            return true
        }
        return false
    }

    /**
     * Both the preloaded and the loaded ad are released, and configCallback is unregistered so a
     * late configuration event cannot start a request after teardown.
     */
    override fun destroy() {
        super.destroy()
        gmFullVideoAdPre?.destroy()
        if (::gmFullVideoAd.isInitialized) {
            gmFullVideoAd.destroy()
        }

        GMMediationAdSdk.unregisterConfigCallback(configCallback)

    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun show(container: ViewGroup, showWhenReady: Boolean) {
        super.show(container, showWhenReady)

        // The preloaded ad wins; the loaded one is used only when no preload was adopted.
        var ad: GMFullVideoAd? = gmFullVideoAdPre

        if (ad == null) {
            ad = if (::gmFullVideoAd.isInitialized) gmFullVideoAd else null
        }
        //search:广告--判断是否准备好广告上报ad_ready--(ad_ready)
        AdConfigManager.reportAdReady(
            sspName,
            requestId,
            position,
            if (ad == null || !ad.isReady) 1 else 0
        ) // 0：已准备好
        if (ad != null && ad.isReady) {

            showFullAd(ad)
        } else {
            // With no ready ad, the caller's flag decides whether onFullVideoAdLoad shows the ad
            // later; with false, a later load only reports success.
            this.showWhenReady = showWhenReady


        }
    }

}
