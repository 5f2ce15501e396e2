package com.bravavik.android.toutiao

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one Pangle rewarded video; it goes to the pool once its material is cached, and
 * TtRewardVideoAd takes it from there.
 */
class TtRewardVideoProducer : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        ttAdNative()?.loadRewardVideoAd(ttVideoSlot(), object : TTAdNative.RewardVideoAdListener {
            // An error fails the load without a retry.
            override fun onError(code: Int, message: String?) = onPreApplyFailed(code, "TtRewardVideoProducer onError $message")

            // Pooled only by the cached callback that carries the ad; load and the argument-less
            // cached callback do nothing.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {}

            override fun onRewardVideoCached() {}

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                // A null ad is neither pooled nor reported as failed.
                ad?.let { onAdLoaded(it) }
            }
        })
    }
}
