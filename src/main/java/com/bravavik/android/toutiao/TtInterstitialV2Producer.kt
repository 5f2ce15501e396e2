package com.bravavik.android.toutiao

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one Pangle new-style interstitial (a full-screen video ad), pooled once its material is
 * cached.
 */
class TtInterstitialV2Producer : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Loaded as a full-screen video with the same vertical slot as TtFullScreenProducer.
        ttAdNative()?.loadFullScreenVideoAd(ttVideoSlot(), poolCachedFullScreenVideo())
    }
}
