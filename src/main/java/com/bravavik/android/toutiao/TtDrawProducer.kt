package com.bravavik.android.toutiao

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one Pangle express draw (full-screen feed video) ad at the position's size into the pool.
 */
class TtDrawProducer : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Draw ads use the same express slot and first-ad pooling as feed ads.
        ttAdNative()?.loadExpressDrawFeedAd(ttExpressSlot(), poolFirstExpressAd())
    }
}
