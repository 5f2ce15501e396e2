package com.bravavik.android.preload

import com.bravavik.android.gdtad.GdtInterstitialAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads a GDT interstitial (the pool's GDT interstitial loader): once it is rendered it pools
 * itself, and from then on hands the ad's events to the listeners its consumer (GdtInterstitialAd)
 * sets.
 */
class GdtInterstitialADProducer : AdPreloader(), UnifiedInterstitialADListener {
    private var interstitialAd: UnifiedInterstitialAD? = null
    private var listener: UnifiedInterstitialADListener? = null

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        val ad = UnifiedInterstitialAD(getActivity(), posId, this)
        interstitialAd = ad
        // Uses the same video options GdtInterstitialAd builds.
        ad.setVideoOption(GdtInterstitialAd.buildVideoOption())
        ad.loadAD()
    }

    fun getInterstitialAd(): UnifiedInterstitialAD? = interstitialAd

    fun setListeners(listener: UnifiedInterstitialADListener, mediaListener: UnifiedInterstitialMediaListener) {
        this.listener = listener
        // The media listener goes straight to the ad. Before startPreload there is no ad, so it is
        // dropped.
        interstitialAd?.setMediaListener(mediaListener)
    }

    override fun onRenderSuccess() {
        // Pooled only once rendered; onADReceive alone does nothing.
        onAdLoaded(this)
    }

    override fun onNoAD(error: AdError?) {
        onPreApplyFailed(error?.errorCode, error?.errorMsg)
        retryPreApply()
    }

    override fun onRenderFail() {
        // A render failure counts as a load failure with code -404 and is retried the same way as
        // onNoAD.
        onPreApplyFailed(-404, "onRenderFail")
        retryPreApply()
    }

    override fun onADReceive() {}
    /**
     * Events that arrive before setListeners are dropped.
     */
    override fun onADOpened() { listener?.onADOpened() }
    override fun onADExposure() { listener?.onADExposure() }
    override fun onADClicked() { listener?.onADClicked() }
    override fun onADLeftApplication() { listener?.onADLeftApplication() }
    override fun onADClosed() { listener?.onADClosed() }
}
