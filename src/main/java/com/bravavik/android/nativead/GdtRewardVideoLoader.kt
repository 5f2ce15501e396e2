package com.bravavik.android.nativead

import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one GDT rewarded video; it goes to the pool once its video is cached.
 */
class GdtRewardVideoLoader : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Declared before it is assigned so the listener can reach the ad. The null check covers a
        // callback arriving before the assignment.
        var ad: RewardVideoAD? = null
        ad = RewardVideoAD(AdViewFactory.app, posId, object : RewardVideoAD.RewardVideoADListener {
            override fun onADLoad() {}

            override fun onVideoCached() {
                // Pooled on cache rather than on onADLoad, so only an ad whose video has cached
                // reaches the pool.
                ad?.let { onAdLoaded(it) }
            }

            override fun onError(error: AdError) = onPreApplyFailed(error.errorCode, "GdtRewardVideoLoader onError ${error.errorMsg}")
        })
        ad.loadAD()
    }
}
