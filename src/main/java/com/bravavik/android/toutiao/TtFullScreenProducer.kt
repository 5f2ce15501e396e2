package com.bravavik.android.toutiao

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one Pangle full-screen video; it goes to the pool once its material is cached, and
 * TtFullScreenAd / FullScreenVideoAdView take it from there.
 */
class TtFullScreenProducer : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Pooled on the cached callback only, not on load.
        ttAdNative()?.loadFullScreenVideoAd(ttVideoSlot(), poolCachedFullScreenVideo())
    }
}
