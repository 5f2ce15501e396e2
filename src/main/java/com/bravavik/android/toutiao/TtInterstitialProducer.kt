package com.bravavik.android.toutiao

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one Pangle express interstitial at the position's size; ExpressInteractionAdView takes
 * it from the pool.
 */
class TtInterstitialProducer : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Uses the express slot sized to the position; the first ad returned is pooled.
        ttAdNative()?.loadInteractionExpressAd(ttExpressSlot(), poolFirstExpressAd())
    }
}
