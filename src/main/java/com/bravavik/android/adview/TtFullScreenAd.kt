/*
 * Loads and shows a TTAdSdk full-screen video ad within the AdBase lifecycle. An ad arrives either
 * from applyPreload, held in cachedAd, or from loadAd, held in loadedAd. bindContainer shows
 * whichever is present and prefers cachedAd. If neither is ready when the container is bound,
 * pendingShow keeps the caller's loadedShow so that the load callback can show the ad when it
 * arrives. SDK interaction events are forwarded to the base hooks onShow, onClick, onClose,
 * onReward and onSkip, and TTAdManagerHolder.init has to have run before loadAd.
 */
package com.bravavik.android.adview

import ad.analytics.core.data.ADMA
import android.app.Activity
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import selviria.ad.loader.AbstractAdView as AdBase
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

class TtFullScreenAd : AdBase() {
    /**
     * Assigned only in loadAd, after the manager check, and used only inside loadAd.
     */
    private lateinit var mTTAdNative: TTAdNative
    private var cachedAd: TTFullScreenVideoAd? = null
    private var loadedAd: TTFullScreenVideoAd? = null
    /**
     * Taken from the bound container's context. showAd falls back to BaseActivity.getContext()
     * when it is null, for example when the container's context is not an Activity.
     */
    private var activity: Activity? = null
    /**
     * Written only by bindContainer when no ad is ready yet, and read by the load callback.
     */
    private var pendingShow = false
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
        // posId serves as the SDK code id. Every request asks for a 500x500 express size and
        // vertical orientation.
        val adSlot = AdSlot.Builder()
            .setCodeId(posId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(500F, 500F)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        mTTAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    setErrorCode(code)
                    setErrorMsg(message)
                    fireError().invoke()
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    loadedAd = ad
                    onLoaded().invoke()
                    // The listener is attached before any show attempt, so the first onAdShow is
                    // caught. A null ad still fires onLoaded.
                    setInteractionListener(loadedAd)
                    if (pendingShow) {
                        // loadedAd is cleared only when a context was found. If showAd returns
                        // false, the ad stays for a later bindContainer.
                        if (showAd(loadedAd)) {
                            loadedAd = null
                        }
                    }
                }

                override fun onFullScreenVideoCached() {
                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                }

            }
        )
        return this
    }

    override fun applyPreload(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {
        // A null result from getPreloadAd counts as a cache miss and is reported with the script's
        // reportData.
        cachedAd = getPreloadAd(aPreloadAd) as TTFullScreenVideoAd?

        if (cachedAd != null) {
            AdConfigManager.reportApplyCache(sspName, position, reqId, posId)
        } else {
            AdConfigManager.reportCacheMiss(sspName, position, reqId, getScript()?.contentObj?.reportData)
        }
        return this
    }

    /**
     * Returns true whenever a context is available, even if ad is null, and callers clear their
     * reference on that result. A false result leaves the ad in place.
     */
    private fun showAd(ad: TTFullScreenVideoAd?): Boolean {
        val ctx = activity ?: BaseActivity.getContext()
        return if (ctx != null) {
            ad?.showFullScreenVideoAd(ctx)
            true
        } else {
            false
        }
    }

    private fun setInteractionListener(ad: TTFullScreenVideoAd?) {
        ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                // placement is taken from the ad at show time, before listeners hear onShow.
                placement = ADMA.getAdInfo(ad, 303)
                onShow().invoke()
                reportEvent(30)
            }

            override fun onAdVideoBarClick() {
                onClick().invoke()
                // Both a click and a close end with trackExit.
                trackExit()
            }

            override fun onAdClose() {
                onClose().invoke()
                trackExit()
            }

            override fun onVideoComplete() {
                onReward().invoke()
                onError().invoke()
            }

            override fun onSkippedVideo() {
                onSkip().invoke()
            }
        })
    }

    /**
     * prepareShow runs before any show attempt. For example, bind with loadedShow=true before the
     * load returns: both slots are empty, so pendingShow becomes true and onFullScreenVideoAdLoad
     * shows the ad as soon as it arrives.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun bindContainer(container: ViewGroup, loadedShow: Boolean) {
        super.bindContainer(container, loadedShow)
        activity = container.context as? Activity
        prepareShow()
        if (cachedAd != null) {
            // applyPreload attaches no listener, so a preloaded ad gets one here before it is
            // shown. loadedAd already got its listener on load.
            setInteractionListener(cachedAd)
            if (showAd(cachedAd)) {
                cachedAd = null
            }
        } else if (loadedAd != null) {
            if (showAd(loadedAd)) {
                loadedAd = null
            }
        } else {
            // later
            pendingShow = loadedShow
        }
    }

}
