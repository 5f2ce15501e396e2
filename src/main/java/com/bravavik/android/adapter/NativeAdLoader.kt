/*
 * Wraps an AnyThink native ad behind the base ad view contract, covering loading, showing and
 * reporting. createAd starts a fresh request, while createPreloadAd adopts an already cached
 * ATNative. The load callback stores the ready ad or reports a failure. showInContainer shows the
 * preloaded ad in preference to the freshly loaded one. If neither exists yet, it sets pendingShow
 * so that the load callback can show the ad once it arrives. ImpressionListener sends the
 * impression report and clicks back to the loader.
 */
package com.bravavik.android.adapter

import selviria.ad.loader.AbstractAdView as BaseAdAdapter
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.util.ScreenUtils
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.bravavik.android.cache.Logger
import com.bravavik.android.nativeview.NativeAdViewBinder
import com.bravavik.android.adinfo.AdInfoMapper
import ad.analytics.core.data.ADMA
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

class NativeAdLoader : BaseAdAdapter() {

    /**
     * The network listener reads this field, and it is only assigned after makeAdRequest has been
     * called.
     */
    private var atNative: ATNative? = null
    private var nativeAd: NativeAd? = null
    private var preloadedAd: NativeAd? = null
    /**
     * Set by ImpressionListener on the first impression, so repeated impression callbacks produce
     * no further reports.
     */
    private var impressed = false
    /**
     * Set when a show is requested before any ad has loaded; onNativeAdLoaded checks it to show
     * the ad late.
     */
    private var pendingShow = false

    override fun createAd(posId: String, sspName: String, index: Int): AdView? {
        prepareRequest(posId, sspName, index)
        ATNative(hostContext ?: AdViewFactory.app, posId, object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                // A load callback whose status is not ready is treated as a failure with code
                // -404.
                atNative?.checkAdStatus()?.takeIf { it.isReady }
                    ?.let {
                        nativeAd = atNative?.nativeAd
                        onSuccess()
                        if (pendingShow) showNativeAd(nativeAd)
                    }
                    ?: run {
                        failCode = -404
                        failReason = "ad is not ready"
                        onFail()
                        reportLoadingFailure()
                    }
            }

            override fun onNativeAdLoadFail(adError: AdError?) {
                // The SDK error code is parsed from text; a null or non-numeric code falls back to
                // -404.
                failCode = adError?.code?.toIntOrNull() ?: -404
                failReason = adError?.toString() ?: "广告加载失败"
                Logger.withTag("adlog").debug("fail : $adError")
                onFail()
                reportLoadingFailure()
            }
        })
            .apply {
                // The width and height in dp are converted to pixels and passed to the request as
                // local extras.
                setLocalExtra(
                    hashMapOf<String, Any>(
                        "key_width" to ScreenUtils.dpToPx(width),
                        "key_height" to ScreenUtils.dpToPx(height)
                    )
                )
                makeAdRequest()
                atNative = this
            }
        return this
    }

    override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, index: Int): AdView? {
        atNative = takePreloadedAd(aPreloadAd) as ATNative?
        return apply {
            atNative?.run {
                // If the cached ad is not ready, nothing is marked or notified, but the loader is
                // still returned.
                checkAdStatus()?.takeIf { it.isReady }?.let {
                    preloadedAd = nativeAd
                    markLoaded()
                    applyConfig()
                    notifyReady()
                }
            }
        }
    }

    /**
     * An already loaded ad leads to the cache-failure report; otherwise the plain loading failure
     * is reported.
     */
    private fun reportLoadingFailure() {
        if (isLoaded) AdConfigManager.reportLoadingCacheFail(
            sspName, position,
            adType, requestId,
            AdInfoMapper.map(atNative?.checkAdStatus()?.getATTopAdInfo())
        )
        else AdConfigManager.reportLoadingFail(
            sspName, position,
            adType, requestId, AdInfoMapper.map(atNative?.checkAdStatus()?.getATTopAdInfo())
        )
    }

    override fun showInContainer(container: ViewGroup, showWhenReady: Boolean) {
        super.showInContainer(container, showWhenReady)
        prepareContainer()
        val ad = preloadedAd ?: nativeAd
        Logger.withTag("TopOnNativeAd").error("ad is null = ${ad == null}")
        if (ad != null) {
            // The final argument is 0 when an ad is available and 1 when none is.
            AdConfigManager.reportAdReady(sspName, requestId, position, 0)
            showNativeAd(ad)
        } else {
            AdConfigManager.reportAdReady(sspName, requestId, position, 1)
            // pendingShow becomes true only when the caller asked to show once ready.
            pendingShow = showWhenReady
        }
    }

    private fun showNativeAd(ad: NativeAd?) {
        ad?.run {
            val binder = NativeAdViewBinder(container?.context)
            // The event listener is attached before the view is inflated and bound, so no
            // impression can be missed.
            setNativeEventListener(ImpressionListener(this, this@NativeAdLoader))
            container?.removeAllViews()
            container?.addView(binder.createView(AdViewFactory.app))
            binder.bind(this)
            AdConfigManager.reportInvokeShow(sspName, position, adType, requestId)
        }
    }

    private class ImpressionListener(private val ad: NativeAd, private val loader: NativeAdLoader) : ATNativeEventListener {
        override fun onAdImpressed(atNativeAdView: ATNativeAdView?, adInfo: ATAdInfo?) {
            if (!loader.impressed) {
                loader.impressed = true
                loader.placement = ADMA.getAdInfo((ad to adInfo), 502)
                val adInfoMap = AdInfoMapper.map(adInfo)
                loader.onLoadReport(adInfoMap)
                // Style 1 sends event 7, style 3 sends 6 and style 7 sends 12, each with price
                // "pr" defaulting to "0"; other styles send nothing.
                val adStyle = loader.resolveAdStyle(adInfo)
                when (adStyle) {
                    1 -> loader.sendTrackEvent(7, adInfoMap["pr"] ?: "0")
                    3 -> loader.sendTrackEvent(6, adInfoMap["pr"] ?: "0")
                    7 -> loader.sendTrackEvent(12, adInfoMap["pr"] ?: "0")
                }
            }
        }

        override fun onAdClicked(atNativeAdView: ATNativeAdView?, adInfo: ATAdInfo?) {
            loader.onClickReport(AdInfoMapper.map(adInfo))
            loader.notifyClick()
        }

        override fun onAdVideoStart(view: ATNativeAdView?) {
        }

        override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
        }

        override fun onAdVideoEnd(view: ATNativeAdView?) {
        }
    }

    override fun destroy() {
        super.destroy()
        // Both ad references are released, because either the preloaded or the fresh ad may be
        // held.
        preloadedAd?.destory()
        nativeAd?.destory()
    }
}
