package com.bravavik.android.toutiao

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one Pangle express banner at the position's size into the pool.
 */
class TtBannerProducer : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Without a started SDK, ttAdNative has already failed the load and nothing is requested.
        ttAdNative()?.loadBannerExpressAd(ttExpressSlot(), poolFirstExpressAd())
    }
}
