/*
 * Wraps a KS rewarded-video ad: loads or accepts a preloaded ad, then shows it full screen from an
 * Activity. loadAd keeps the loaded ad in rewardAd and binds listeners at once; cacheAd keeps a
 * preloaded ad in pendingRewardAd without binding. renderAd registers a proxy with AdCaller and
 * then shows the pending ad, else the loaded ad, else records isLazy so the load callback shows
 * the ad when it arrives. The SDK's playback callbacks are mapped onto the base class callbacks
 * and AdTracker, and replay events go to separate reporting calls.
 */
package com.bravavik.android.kuaishou2

import ad.analytics.core.data.ADMA
import android.app.Activity
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.loader.AdCaller
import com.android.sdk.loader.ProxyMethodCall
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.bravavik.android.tracker.AdTracker
import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

class KsRewardVideoWrapper : AbstractAdView() {
    private var rewardAd: KsRewardVideoAd? = null
    private var pendingRewardAd: KsRewardVideoAd? = null
    private var lazyLoad = false
    /**
     * Taken from the container's context in renderAd. It is null when that context is not an
     * Activity.
     */
    private var activity: Activity? = null

    override fun loadAd(posId: String, sspName: String, adType: Int): AdView? {
        super.prepare(posId, sspName, adType)
        val scene = KsScene.Builder(posId.toLong()).build()
        // loadRewardVideoAd returns Unit when the manager exists, so the run block after ?:
        // executes only when loadManager is null.
        KsSdkManager.loadManager
            ?.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    failCode = code
                    failReason = msg
                    onFail.invoke()
                }

                override fun onRewardVideoResult(list: List<KsRewardVideoAd>?) {
                }

                override fun onRewardVideoAdLoad(list: List<KsRewardVideoAd>?) {
                    // An empty or null list is reported as a failure with code -404, the same code
                    // used for a missing load manager.
                    if (list.isNullOrEmpty()) {
                        failCode = -404
                        failReason = "广告数据为空"
                        onFail.invoke()
                    } else {
                        rewardAd = list[0]
                        onSuccess.invoke()
                        // Listeners are bound at load time, so the rewardAd branch of renderAd
                        // does not bind them again.
                        bindListeners(rewardAd)
                        // lazyLoad is true only when renderAd already ran with no ad. rewardAd is
                        // cleared only if an Activity was found, so a later renderAd can still
                        // show it.
                        if (lazyLoad && showRewardVideo(rewardAd)) {
                            rewardAd = null
                        }
                    }
                }
            }) ?: run {
                failCode = -404
                failReason = "快手SDK未初始化"
                onFail.invoke()
            }
        return this
    }

    override fun cacheAd(aPreloadAd: PreloadAd, posId: String, adType: Int): AdView? {
        // Only a KsRewardVideoAd payload is accepted. Anything else counts as a cache miss, and
        // tryReplenish is called.
        if (aPreloadAd.ad is KsRewardVideoAd) {
            pendingRewardAd = aPreloadAd.ad as KsRewardVideoAd
            state = 2
            loaded = true
            needsRetry = false
            AdConfigManager.reportApplyCache(sspName, adType, requestId, posId)
        } else {
            AdConfigManager.reportCacheMiss(sspName, adType, requestId, script?.contentObj?.reportData)
            tryReplenish()
        }
        return this
    }

    override fun renderAd(container: ViewGroup, isLazy: Boolean) {
        super.renderAd(container, isLazy)
        activity = container.context as? Activity
        // The proxy ignores calls whose first argument is not this exact wrapper (identity check).
        // On a match it records a render and swaps in the given ViewGroup as container.
        AdCaller.registerForVideo(this, object : ProxyMethodCall {
            override fun call(os: Array<Any?>?) {
                val kWrapper = os?.get(0)
                val group = os?.get(1) as? ViewGroup
                if (kWrapper === this@KsRewardVideoWrapper && group != null) {
                    AdTracker.trackRender(lazyAd, group)
                    this@KsRewardVideoWrapper.container = group
                }
            }
        })
        val ad = pendingRewardAd
        if (ad != null) {
            // A cached ad never had listeners bound in cacheAd, so they are bound here before
            // showing.
            bindListeners(ad)
            if (showRewardVideo(ad)) {
                pendingRewardAd = null
            }
        } else if (rewardAd != null) {
            if (showRewardVideo(rewardAd)) {
                rewardAd = null
            }
        } else {
            // No ad is available yet, so onRewardVideoAdLoad will show it later if isLazy is true.
            lazyLoad = isLazy
        }
    }

    private fun bindListeners(ad: KsRewardVideoAd?) {
        ad?.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() {
                onClick.invoke()
                AdTracker.trackInteraction(container)
            }

            override fun onVideoPlayStart() {
                // Tracking runs only when a script with content exists for this sspName and
                // position.
                AdConfigManager.getScript(sspName, position)?.contentObj?.let {
                    AdTracker.trackPlay(buildAnalogAd(it), container, 5)
                }
                extraInfo = ADMA.getAdInfo(ad, 401)
                onLoadReport.invoke(emptyMap())
            }

            override fun onVideoSkipToEnd(position: Long) {
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                failCode = code
                failReason = extra.toString()
                onFail.invoke()
            }

            override fun onVideoPlayEnd() {
                onError.invoke()
            }

            override fun onRewardVerify() {
                // Reward verification, not the end of playback, is what signals completion to the
                // base class.
                onPlayComplete.invoke()
            }

            override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
            }

            override fun onPageDismiss() {
                // pageDismissCallback fires before the close interaction is tracked.
                pageDismissCallback.invoke()
                AdTracker.trackInteraction(container)
            }

            override fun onExtraRewardVerify(extraRewardType: Int) {
            }
        })
        // Replay ("play again") events are only reported.
        ad?.setRewardPlayAgainInteractionListener(object :
            KsRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() {
                AdConfigManager.reportClickAgain(
                    sspName, position, placement, null, adType, requestId,
                    script?.contentObj?.reportData
                )
            }

            override fun onVideoPlayStart() {
                AdConfigManager.reportLoadingAgain(
                    sspName, position, placement, null, adType, requestId,
                    script?.contentObj?.reportData, null
                )
            }

            override fun onVideoSkipToEnd(position: Long) {
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
            }

            override fun onVideoPlayEnd() {
            }

            override fun onRewardVerify() {
            }

            override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
            }

            override fun onPageDismiss() {
                AdConfigManager.reportCloseAgain(
                    sspName, position, placement, null, adType, requestId,
                    script?.contentObj?.reportData
                )
            }

            override fun onExtraRewardVerify(extraRewardType: Int) {
            }
        })
    }

    private fun showRewardVideo(ad: KsRewardVideoAd?): Boolean {
        // Falls back to BaseActivity.getContext() when the container's context was not an
        // Activity.
        val activity = activity ?: BaseActivity.getContext()
        return if (activity != null) {
            // Returns true even when ad is null, because only the presence of an Activity decides
            // the result.
            ad?.showRewardVideoAd(activity, null)
            true
        } else {
            // false keeps the caller's ad reference, so a later render can try again.
            false
        }
    }
}
