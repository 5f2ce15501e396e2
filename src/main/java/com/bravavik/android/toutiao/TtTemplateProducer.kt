package com.bravavik.android.toutiao

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one Pangle express (template) feed ad at the position's size into the pool.
 */
class TtTemplateProducer : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Template feed ads share the express slot and first-ad pooling.
        ttAdNative()?.loadNativeExpressAd(ttExpressSlot(), poolFirstExpressAd())
    }
}
