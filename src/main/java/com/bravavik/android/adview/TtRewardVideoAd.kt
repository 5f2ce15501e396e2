/*
 * Drives a TTAdSdk rewarded video ad through the AbstractAdView lifecycle, from load or preload
 * through show, reward and close. SDK show, click, reward, video-error and close events are
 * forwarded to the base hooks and to AdTracker. Download progress of an advertised app is shown as
 * toasts. bindContainer also registers with AdCaller, so a later video callback can re-point
 * container, which AdTracker uses. TTAdManagerHolder.init has to have run first, or loadAd fails
 * at once with code -404.
 */
package com.bravavik.android.adview

import ad.analytics.core.data.ADMA
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ToastUtils
import com.android.sdk.loader.AdCaller
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bravavik.android.cache.DeviceUtils
import com.bravavik.android.tracker.AdTracker
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

/**
 * Rewarded video ad. cachedAd holds a preloaded ad from applyPreload. loadedAd holds one
 * fetched by loadAd. bindContainer shows cachedAd first, then loadedAd, and
 * otherwise defers via pendingShowFlag.
 */
class TtRewardVideoAd : AbstractAdView() {
    /**
     * Assigned only in loadAd, after the manager check.
     */
    private lateinit var mTTAdNative: TTAdNative
    private val tag: String = TtRewardVideoAd::class.java.simpleName
    private var loadedAd: TTRewardVideoAd? = null
    private var cachedAd: TTRewardVideoAd? = null
    /**
     * Taken from the bound container's context. showAd falls back to BaseActivity.getContext()
     * when it is null.
     */
    private var activity: Activity? = null
    /**
     * Written only by bindContainer, and read in onRewardVideoAdLoad to decide whether to show at
     * once.
     */
    private var pendingShowFlag = false
    /**
     * Limits the "downloading" toast to once per active run. onIdle resets it, so a new run toasts
     * again.
     */
    private var downloading = false

    /**
     * Shows with the custom-scene constant and a fixed scene name. Returns true whenever a context
     * exists, even for a null ad, and false leaves the caller's reference in place.
     */
    private fun showAd(ad: TTRewardVideoAd?): Boolean {
        val ctx = activity ?: BaseActivity.getContext()
        return if (ctx != null) {
            ad?.showRewardVideoAd(
                ctx,
                TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                "scenes_test"
            )
            true
        } else {
            false
        }
    }

    private fun setRewardListener(ad: TTRewardVideoAd?) {
        ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onSkippedVideo() {
            }

            override fun onAdShow() {
                placement = ADMA.getAdInfo(ad, 301)
                // AdTracker.trackShow runs only when the script for sspName and position has
                // contentObj. onShow fires either way.
                AdConfigManager.getScript(sspName, position)?.contentObj?.let {
                    AdTracker.trackShow(
                        buildAnalogAd(it),
                        container,
                        4
                    )
                }
                onShow().invoke()
            }

            override fun onAdVideoBarClick() {
                onClick().invoke()
                AdTracker.trackClose(container)
            }

            // onReward fires whatever isRewardValid, rewardType and extraInfo hold.
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                onReward().invoke()
            }

            override fun onVideoError() {
                // Playback errors use code 404, which differs from the -404 that loadAd uses when
                // the SDK manager is missing.
                setErrorCode(404)
                setErrorMsg("TTAdRewardVideoAd onVideoError")
                fireError().invoke()
            }

            override fun onVideoComplete() {
                onError().invoke()
            }

            override fun onAdClose() {
                onClose().invoke()
                AdTracker.trackClose(container)

            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
            }
        })
        // This listener is attached together with the reward listener, so both cachedAd and
        // loadedAd get it.
        ad?.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                downloading=false
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                // Example: repeated progress callbacks during one download give one toast. A later
                // onIdle and then a new download gives a second toast.
                if (!downloading) {
                    downloading = true
                    // Paused, failed and installed states toast on every callback, without the
                    // once-only guard used here.
                    ToastUtils.toast("下载中，点击下载区域暂停")
                }
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                ToastUtils.toast("下载暂停，点击下载区域继续")
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                ToastUtils.toast("下载失败，点击下载区域重新下载")
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                ToastUtils.toast("安装完成，点击下载区域打开")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
            }
        })
    }

    override fun loadAd(posId: String, sspName: String, position: Int): AdView? {
        super.initRequest(posId, sspName, position)
        if (TTAdManagerHolder.get() != null) {
            mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(AdViewFactory.app)
        } else {
            // Without a manager no request can be made: the load fails at once.
            setErrorCode(-404)
            setErrorMsg("TTAdSdk is not init")
            fireError().invoke()
            return this
        }
        // Every request sends posId as the code id, a 1080x1920 image size, a 500x500 express size
        // and the device user id.
        val adSlot = AdSlot.Builder()
            .setCodeId(posId) //广告位id
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setExpressViewAcceptedSize(500F, 500F)
            .setUserID(DeviceUtils.getUserId().toString())
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                setErrorCode(code)
                setErrorMsg(message)
                fireError().invoke()
            }

            override fun onRewardVideoCached() {
                Log.i(tag, "onVideoCached")
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                Log.i(tag, "onVideoCached")

            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                loadedAd = ad
                onLoaded().invoke()
                // The listener is set right after load, so when bindContainer later shows loadedAd
                // it does not attach one again.
                setRewardListener(loadedAd)
                if (pendingShowFlag) {
                    // loadedAd is cleared only when showAd found a context. Otherwise it waits for
                    // the next bindContainer.
                    if (showAd(loadedAd)) {
                        loadedAd = null
                    }
                }
            }

        })
        return this
    }

    override fun applyPreload(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {
        // The type check makes a null ad, or one of another type, count as a miss, which reports
        // the miss and calls tryReplenish instead of casting.
        if (aPreloadAd.ad is TTRewardVideoAd) {
            cachedAd = aPreloadAd.ad as TTRewardVideoAd
            // state, fromCache and needRetry are changed only on a hit. A miss leaves them as they
            // were.
            state = 2
            fromCache = true
            needRetry = false
            AdConfigManager.reportApplyCache(sspName, position, reqId, posId)
        } else {
            AdConfigManager.reportCacheMiss(sspName, position, reqId, getScript()?.contentObj?.reportData)
            tryReplenish()
        }
        return this
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun bindContainer(container: ViewGroup, loadedShow: Boolean) {
        super.bindContainer(container, loadedShow)
        activity = container.context as? Activity
        // The callback list is read by position: index 0 has to be this view and index 1 a
        // ViewGroup. On a match, AdTracker attaches lazyAd and container is replaced, and later
        // trackShow and trackClose calls use that container.
        AdCaller.registerForVideo(this) {
            val adView = it?.get(0)
            val adContainer = it?.get(1) as? ViewGroup
            if (adView === this@TtRewardVideoAd && adContainer != null) {
                AdTracker.attach(lazyAd, adContainer)
                this.container = adContainer
            }
        }
        // 优先展示预加载的广告
        if (cachedAd != null) {
            // A preloaded ad has had no listener yet, unlike loadedAd, which got one on load.
            setRewardListener(cachedAd)
            // cachedAd is dropped only once showAd found a context, so a failed attempt can be
            // retried by a later bind.
            if (showAd(cachedAd)) {
                cachedAd = null
            }
        } else if (loadedAd != null) {
            if (showAd(loadedAd)) {
                loadedAd = null
            }
        } else {
            // later
            pendingShowFlag = loadedShow
        }
    }

}
