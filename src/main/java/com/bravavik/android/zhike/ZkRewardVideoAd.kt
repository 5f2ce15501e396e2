package com.bravavik.android.zhike

import android.app.Activity
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.reward.RewardAdListener
import com.bravavik.android.reward.RewardLoadListener
import com.bravavik.android.reward.RewardVideoLoader
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager
import selviria.ad.zhike.ZKAdSlot
import selviria.ad.zhike.ZKRewardVideo

/**
 * Reward video ad that is either loaded here from config assets or taken ready-made from a
 * preload.
 */
class ZkRewardVideoAd : AbstractAdView() {
    private var activity: Activity? = null
    private var pendingShow = false
    private var cachedAd: ZKRewardVideo? = null
    private var adLoader: RewardVideoLoader? = null
    private var slot: ZKAdSlot? = null

    private var rewardVideo: ZKRewardVideo? = null

    override fun createAd(posId: String, sspName: String, strategyId: Int): AdView? {
        super.loadAd(posId, sspName, strategyId)

        val adConfig = AdConfigManager.getAdConfig(sspName, strategyId)
        if (adConfig?.assets == null) {
            failCode = 404
            failReason = "assets note is empty!"
            onFail.invoke()
        } else {
            slot = AdConfigManager.gson.fromJson(adConfig.assets, ZKAdSlot::class.java)?.apply {
                this.sspName = sspName
                this.strategyId = strategyId
            }
            // Success is reported once the slot is parsed, before the video itself has loaded;
            // load errors still arrive later through onError.
            onSuccess.invoke()
            slot ?: return this

            adLoader = RewardVideoLoader(AdViewFactory.app).apply {
                loadAd(slot!!, object : RewardLoadListener {
                    override fun onRewardVideoCached() {
                    }

                    override fun onLoaded(ad: ZKRewardVideo?) {
                        cachedAd = ad
                        registerAdListener(ad)
                        //等待上屏
                        if (pendingShow) {
                            if (!showCachedAd(cachedAd)) {
                                // With no Activity to use, the ad is shown with the application
                                // object.
                                cachedAd?.show(AdViewFactory.app)
                            }
                            cachedAd = null
                        }
                    }

                    override fun onError(code: Int, errorMessage: String) {
                        failCode = code
                        failReason = errorMessage
                        onFail.invoke()
                    }
                })
            }
        }

        return this
    }

    override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, strategyId: Int): AdView? {
        val ad = aPreloadAd.ad
        if (ad is ZKRewardVideo) {
            rewardVideo = ad
            // Marks this ad as served from the preload cache and turns off retries.
            loadStatus = 2
            isFromPreload = true
            isNeedRetry = false
            AdConfigManager.reportApplyCache(
                sspName,
                strategyId,
                requestId,
                posId
            )

        } else {
            AdConfigManager.reportCacheMiss(
                sspName,
                strategyId,
                requestId,
                script?.contentObj?.reportData
            )
            // The preload held no ZKRewardVideo, so a replenish is tried after reporting the miss.
            tryReplenish()
        }
        return this
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun showInContainer(container: ViewGroup, notifyShow: Boolean) {
        super.showInContainer(container, notifyShow)

        activity = container.context as? Activity

        if (rewardVideo != null) {
            registerAdListener(rewardVideo)
            // The slot takes the current ssp name and position so the preloaded ad reports under
            // this placement.
            rewardVideo?.getAdSlot()?.sspName = sspName
            rewardVideo?.getAdSlot()?.strategyId = position
            if (!showCachedAd(rewardVideo)) {
                rewardVideo?.show(
                    AdViewFactory.app
                )
            }
        } else if (cachedAd != null) {
            if (!showCachedAd(cachedAd)) {
                cachedAd?.show(AdViewFactory.app)
            }
            cachedAd = null
        } else {
            // Nothing has loaded yet; onLoaded will show the ad only when the show request was
            // meant to notify.
            pendingShow = notifyShow
        }
    }

    /**
     * Returns false only when no Activity is available; callers then fall back to the application
     * object.
     */
    private fun showCachedAd(cachedAd: ZKRewardVideo?): Boolean {
        val activity = activity ?: BaseActivity.context
        if (activity == null) return false
        cachedAd?.show(activity)
        return true
    }

    private fun registerAdListener(cachedAd: ZKRewardVideo?) {
        cachedAd?.setAdListener(object : RewardAdListener {
            override fun onAdClose() {
                onClose.invoke()
            }

            override fun onAdShow() {
                onShow.invoke()
            }

            override fun onAdVideoBarClick() {
                onClick.invoke()
            }

            override fun onVideoError() {
            }

            override fun onVideoComplete() {
                // Both callbacks run on completion.
                onPlayComplete.invoke()
                onError.invoke()
            }
        })
    }
}
