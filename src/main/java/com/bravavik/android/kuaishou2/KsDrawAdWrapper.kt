/*
 * Wraps a KS draw (feed video) ad so that it can be loaded, cached, placed into a container and
 * paused or resumed. loadAd requests one ad and keeps it in ksAd. cacheAd keeps a preloaded ad in
 * pendingAd, and renderAd prefers that one. When renderAd runs before any ad exists, it stores the
 * container and the lazy flag, and the load callback attaches the view once the ad arrives. The
 * show report fires at most once for the life of the wrapper, guarded by adShown.
 */
package com.bravavik.android.kuaishou2

import android.view.View
import android.view.ViewGroup
import base.AdView
import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.bravavik.android.cache.Logger
import selviria.ad.loader.AbstractAdView as AdBase
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager
import selviria.ad.view.ks.KsDrawHelper

class KsDrawAdWrapper : AdBase() {
    private var ksAd: KsDrawAd? = null
    private var pendingAd: KsDrawAd? = null
    /**
     * Set only by renderAd when no ad was ready yet. It tells the load callback to attach the view
     * itself.
     */
    private var lazyLoad = false
    private var adShown = false

    override fun loadAd(
        posId: String, sspName: String, adType: Int
    ): AdView? {
        super.prepare(posId, sspName, adType)
        // posId must parse as a Long, or toLong throws before any request is made.
        val scene = KsScene.Builder(posId.toLong()).build()
        // Only one ad is requested, matching the single list[0] that the callback keeps.
        scene.adNum = 1
        val loadManager = KsSdkManager.loadManager
        loadManager?.loadDrawAd(scene, object : KsLoadManager.DrawAdListener {
            override fun onDrawAdLoad(list: List<KsDrawAd>?) {
                if (!list.isNullOrEmpty()) {
                    needsRetry = false
                    ksAd = list[0]
                    onSuccess.invoke()
                    Logger.withTag("KSAdDrawAd").debug("onDrawAdLoad mKSAd = $ksAd , lazyLoad = $lazyLoad")
                    // The container used here is the one renderAd stored in its no-ad branch.
                    if (lazyLoad) {
                        container?.apply {
                            removeAllViews()
                            // The listener is bound before the view is added, so the first
                            // onAdShow from this view is already observed.
                            bindAdListener(ksAd)
                            addView(ksAd?.getDrawView(context ?: AdViewFactory.app))
                        }
                    }
                }
            }

            override fun onError(code: Int, msg: String) {
                failCode = code
                failReason = msg
                onFail.invoke()
                // Clears any view left in a container that renderAd stored earlier.
                container?.removeAllViews()
            }
        })
        return this
    }

    override fun cacheAd(aPreloadAd: PreloadAd, posId: String, adType: Int): AdView? {
        // The safe cast turns any non-KsDrawAd result into null, and that case is reported as a
        // cache miss.
        pendingAd = takeAd(aPreloadAd) as? KsDrawAd
        if (pendingAd != null) {
            applyPreloaded()
        } else {
            AdConfigManager.reportCacheMiss(sspName, adType, requestId, script?.contentObj?.reportData)
        }
        return this
    }

    private fun bindAdListener(ad: KsDrawAd?) {
        ad?.setAdInteractionListener(object : KsDrawAd.AdInteractionListener {
            override fun onAdClicked() {
                onClick.invoke()
            }

            override fun onAdShow() {
                // The flag is never reset, so repeated onAdShow calls, or rebinding on a later
                // render, report only once.
                if (!adShown) {
                    onLoadReport.invoke(emptyMap())
                    adShown = true
                }
            }

            override fun onVideoPlayStart() {
            }

            override fun onVideoPlayPause() {
            }

            override fun onVideoPlayEnd() {
            }

            override fun onVideoPlayResume() {
            }

            override fun onVideoPlayError() {
            }
        })
    }

    override fun renderAd(container: ViewGroup, isLazy: Boolean) {
        super.renderAd(container, isLazy)
        // A cached ad wins over a freshly loaded one when both are set.
        val ad = pendingAd ?: ksAd
        Logger.withTag("KSAdDrawAd").debug("loadAD ad = $ad , lazyLoad = $isLazy , status = $state")
        if (ad != null) {
            // Emptying the container first keeps exactly one ad view in it.
            container.removeAllViews()
            bindAdListener(ad)
            container.addView(ad.getDrawView(container.context ?: AdViewFactory.app))
        } else {
            // With no ad yet, the container and flag are kept for onDrawAdLoad to use.
            this.container = container
            lazyLoad = isLazy
        }
    }

    // The ad's view is read from its field "c" through reflection.
    override fun pause() {
        super.pause()
        // Uses the same cached-first choice as renderAd, so it acts on the ad that was actually
        // displayed.
        val ad = (pendingAd ?: ksAd)
        ad?.javaClass?.getDeclaredField("c")?.let {
            it.isAccessible = true
            // The helper is called only when the field value is a View; otherwise the chain stops
            // at null.
            it.get(ad) as? View
        }?.let {
            KsDrawHelper.pause(it)
        }
    }

    override fun resume() {
        super.resume()
        val ad = (pendingAd ?: ksAd)
        ad?.javaClass?.getDeclaredField("c")?.let {
            it.isAccessible = true
            it.get(ad) as? View
        }?.let {
            KsDrawHelper.resume(it)
        }
    }
}
