package com.bravavik.android.preload

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads a GDT banner (the pool's GDT banner loader): once the banner has an ad it pools itself,
 * and from then on hands the banner's events to the listener its consumer (GdtBannerAd) sets.
 */
class GdtBannerAdProducer : AdPreloader(), UnifiedBannerADListener {
    private var bannerView: UnifiedBannerView? = null
    private var listener: UnifiedBannerADListener? = null

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        val view = UnifiedBannerView(getActivity(), posId, this)
        bannerView = view
        // A refresh interval of 0 keeps the banner from rotating to another ad on its own.
        view.setRefresh(0)
        view.loadAD()
    }

    fun getBannerView(): UnifiedBannerView? = bannerView

    /**
     * The consumer sets this after taking the producer from the pool.
     */
    fun setListener(listener: UnifiedBannerADListener) {
        this.listener = listener
    }

    override fun onADReceive() {
        // The producer itself is pooled, not the view; the consumer reaches the banner through
        // getBannerView.
        onAdLoaded(this)
    }

    override fun onNoAD(error: AdError?) {
        // The failure is reported first, then the load is tried again.
        onPreApplyFailed(error?.errorCode, error?.errorMsg)
        retryPreApply()
    }

    /**
     * Events that arrive before setListener are dropped.
     */
    override fun onADExposure() { listener?.onADExposure() }
    override fun onADClosed() { listener?.onADClosed() }
    override fun onADClicked() { listener?.onADClicked() }
    override fun onADLeftApplication() { listener?.onADLeftApplication() }
}
