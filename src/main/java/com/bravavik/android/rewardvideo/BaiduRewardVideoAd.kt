/*
 * Shows a Baidu rewarded video, either from its own request or from a preloaded
 * BaiduRewardVideoProduce, and turns SDK callbacks into the base class callbacks. loadAd starts a
 * fresh request. adoptPreload takes a ready pooled ad and points the producer's listener at this
 * object. showAd prefers the preloaded ad. If nothing is ready, it records keepOn in pendingShow
 * so that onVideoDownloadSuccess can show the freshly loaded ad.
 */
package com.bravavik.android.rewardvideo

import ad.analytics.core.data.ADMA
import android.view.ViewGroup
import base.AdView
import com.baidu.mobads.sdk.api.RewardVideoAd
import selviria.ad.loader.AbstractAdView as AdBase
import com.bravavik.android.cache.Logger
import com.bravavik.android.preload.BaiduRewardVideoProduce
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd

class BaiduRewardVideoAd : AdBase(), RewardVideoAd.RewardVideoAdListener {

    /**
     * These three fields keep the self-loaded ad, the adopted preload and the ad actually shown
     * apart. onAdShow reads its material from shownAd.
     */
    private var loadedAd: RewardVideoAd? = null
    private var preloadedAd: RewardVideoAd? = null
    private var shownAd: RewardVideoAd? = null

    private var pendingShow = false

    private val TAG = BaiduRewardVideoAd::class.java.simpleName

    override fun loadAd(posId: String, sspName: String, position: Int): AdView? {
        super.setup(posId, sspName, position)
        loadedAd = RewardVideoAd(AdViewFactory.app, posId, this)
        loadedAd?.load()
        return this
    }

    override fun adoptPreload(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {
        val rewardVideoCreative = takePreload(aPreloadAd) as? BaiduRewardVideoProduce
        val adObj = rewardVideoCreative?.getRewardVideoAd()
        // If the preload is missing or not ready, nothing changes: the pooled entry is not marked
        // used, no loaded notification is sent, and this object is still returned.
        if (adObj != null && adObj.isReady) {
            rewardVideoCreative?.setListener(this)
            preloadedAd = adObj
            markPreloadUsed()
            notifyAdLoaded()
        }

        return this
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun showAd(container: ViewGroup, keepOn: Boolean) {
        super.showAd(container, keepOn)
        var ready = false
        var ad: RewardVideoAd? = null
        // A preloaded ad wins even when a self-loaded one also exists.
        if (preloadedAd != null) {
            ready = true
            ad = preloadedAd
        } else if (loadedAd != null && loadState == 2) {
            ready = true
            ad = loadedAd
        }

        // Not ready yet: remember whether to show once the video is cached
        if (ready && ad?.isReady == true) {
            shownAd = ad
            shownAd?.show()
        } else {
            // For example, calling showAd with keepOn true before the video is cached makes
            // onVideoDownloadSuccess show loadedAd later. With keepOn false, the ad stays unshown.
            pendingShow = keepOn
        }
    }


    override fun onAdShow() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoAd   onAdShow  视频开始播放时候的回调")
        setMaterial(ADMA.getAdInfo(shownAd, 601))
        onShow.invoke()
    }

    override fun playCompletion() {
        completeCallback()
    }

    override fun onAdClose(v: Float) {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoAd   onAdClose  用户关闭了广告")
        closeCallback()
    }

    override fun onAdClick() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoAd   onAdClick  广告被点击的回调")
        clickCallback()

    }


    override fun onAdFailed(message: String?) {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoAd   onAdFailed   广告失败回调")
        setErrorCode(-2)
        setErrorMessage(message)
        errorCallback()
    }


    override fun onAdLoaded() {

    }

    override fun onAdSkip(progress: Float) {

    }

    override fun onRewardVerify(verified: Boolean) {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoAd   playCompletion  播放完成  奖励回调")
        // The reward is granted only for a verified result, and unverified calls are ignored.
        if (verified) {
            rewardCallback()
        }
    }

    override fun onVideoDownloadFailed() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoAd   onVideoDownloadSuccess  缓存失败")
        setErrorCode(-404)
        setErrorMessage("广告物料缓存失败")
        errorCallback()
    }

    override fun onVideoDownloadSuccess() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoAd   onVideoDownloadSuccess  缓存成功")
        // loadedCallback fires before any deferred show, so listeners learn of the load first.
        loadedCallback()
        if (pendingShow) {
            shownAd = loadedAd
            shownAd?.show()
        }
    }


}
