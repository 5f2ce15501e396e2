package com.bravavik.android.mediation

import android.view.ViewGroup
import base.AdView
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import selviria.ad.loader.AbstractAdView as AdBase
import selviria.ad.data.PreloadAd

/**
 * Interstitial and full interstitial adapter: shows the pooled GMInterstitialAd or
 * GMInterstitialFullAd over the activity. The two differ only in their listener's names.
 */
class InterstitialAd : AdBase(), GMInterstitialAdListener, GMInterstitialFullAdListener {
    /**
     * Either a GMInterstitialAd or a GMInterstitialFullAd, held as Any; show casts it to each in
     * turn.
     */
    private var ad: Any? = null

    override fun preload(aPreloadAd: PreloadAd, posId: String, timeout: Int): AdView? {
        ad = takePreloadedAd(aPreloadAd)
        markLoaded()
        onPreloadReady()
        return this
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun show(container: ViewGroup, showWhenReady: Boolean) {
        // The listener is set before showAd so its show callback reaches this adapter. Any other
        // object, or null, shows nothing.
        super.show(container, showWhenReady)
        (ad as? GMInterstitialAd)?.run { setAdInterstitialListener(this@InterstitialAd); showAd(activity) }
        (ad as? GMInterstitialFullAd)?.run { setAdInterstitialFullListener(this@InterstitialAd); showAd(activity) }
    }

    /**
     * The show is reported through onLoadReport with an empty detail map.
     */
    override fun onInterstitialShow() = onLoadReport.invoke(emptyMap())

    override fun onInterstitialAdClick() = onClick.invoke()

    override fun onInterstitialClosed() = onClose.invoke()

    /**
     * The full variant's callbacks go to the same handlers, so both kinds report identically.
     */
    override fun onInterstitialFullShow() = onInterstitialShow()

    override fun onInterstitialFullClick() = onInterstitialAdClick()

    override fun onInterstitialFullClosed() = onInterstitialClosed()
}
