/*
 * Preloads one Baidu rewarded video and acts as its listener for the whole life of the ad.
 * startPreload creates and loads a RewardVideoAd with this object as the callback. The
 * download-success callback marks the request done, reports one ad and pools this producer itself.
 * Either failure callback reports the failure and calls retryPreApply. After a consumer takes the
 * producer from the pool, it calls setListener so that show, click, close, skip and reward events
 * are forwarded to it.
 */
package com.bravavik.android.preload

import android.util.Log
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bravavik.android.cache.Logger
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class BaiduRewardVideoProduce : AdPreloader(), RewardVideoAd.RewardVideoAdListener {

    private val TAG = BaiduRewardVideoProduce::class.java.simpleName
    private var rewardVideoAd: RewardVideoAd? = null
    /**
     * Null until a consumer attaches. Before that, playback events reach no consumer: the safe
     * calls skip them, and some are only logged.
     */
    private var listener: RewardVideoAd.RewardVideoAdListener? = null
    fun setListener(listener: RewardVideoAd.RewardVideoAdListener) {
        this.listener = listener
    }

    fun getRewardVideoAd(): RewardVideoAd? {
        return rewardVideoAd
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        this.contentObj = contentObj
        setSceneId(contentObj.preapply)
        // Each startPreload builds a new RewardVideoAd that replaces any earlier one, and
        // getRewardVideoAd returns whichever was built last.
        rewardVideoAd = RewardVideoAd(
            AdViewFactory.app, posId, this
        )
        rewardVideoAd?.load()
    }

    override fun onAdShow() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoProduce onAdShow")
        listener?.onAdShow()
    }

    override fun playCompletion() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoProduce playCompletion")
        listener?.playCompletion()
    }

    override fun onAdClose(playProgress: Float) {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoProduce onAdClose")
        listener?.onAdClose(playProgress)
    }

    override fun onAdClick() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoProduce onAdClick")
        listener?.onAdClick()
    }


    override fun onAdFailed(message: String?) {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoProduce onAdFailed $message")
        errorCode = -2
        errorMessage = message
        Log.d(
            TAG,
            "激励视频 请求广告失败 showId：" + contentObj.posid + " " + errorMessage
        )
        AdConfigManager.reportPreFail(
            errorCode,
            errorMessage,
            contentObj.posid,
            contentObj.adtype,
            contentObj.reportData,
            source,
            requestId
        )
        retryPreApply()
    }


    /**
     * Load completion alone does not pool the ad. Pooling waits for onVideoDownloadSuccess, when
     * the video is cached.
     */
    override fun onAdLoaded() {

    }

    override fun onAdSkip(progress: Float) {
        listener?.onAdSkip(progress)
    }

    override fun onRewardVerify(verified: Boolean) {
        listener?.onRewardVerify(verified)
    }

    override fun onVideoDownloadFailed() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoProduce onVideoDownloadFailed")
        // A cache failure is reported with a fixed code and message and is retried in the same way
        // as a load failure.
        errorCode = -404
        errorMessage = "广告物料缓存失败"
        AdConfigManager.reportPreFail(
            errorCode,
            errorMessage,
            contentObj.posid,
            contentObj.adtype,
            contentObj.reportData,
            source,
            requestId
        )
        retryPreApply()
    }

    override fun onVideoDownloadSuccess() {
        Logger.withTag(TAG)
            .debug("BaiduRewardVideoProduce onVideoDownloadSuccess")
        onStartCallback()
        contentObj.request_state = 2
        pending = false
        AdConfigManager.reportPreApplySuccess(
            1,
            contentObj.posid,
            contentObj.adtype,
            contentObj.reportData,
            source,
            requestId
        )
        // The pool receives this producer rather than the RewardVideoAd, so a consumer can later
        // call setListener and getRewardVideoAd on it. The success report above always counts
        // exactly 1 ad.
        PreloadManager.addToPool(contentObj, this)
    }
}
