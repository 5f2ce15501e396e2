/*
 * Creates a ZKRewardVideo for the given slot and context and hands it straight to the listener
 * through onLoaded. The object keeps the listener and the last ad it created.
 */
package com.bravavik.android.reward

import android.content.Context
import selviria.ad.zhike.ZKAdSlot
import selviria.ad.zhike.ZKRewardVideo

class RewardVideoLoader(private val context:Context) {

    /**
     * This is lateinit, so reading it before the first loadAd throws.
     */
    private lateinit var rewardVideoAd: ZKRewardVideo

    private  var rewardListener: RewardLoadListener?=null

    fun loadAd(adSlot: ZKAdSlot, listener: RewardLoadListener) {
        rewardListener = listener
        rewardVideoAd = ZKRewardVideo(context, adSlot)
        listener.onLoaded(rewardVideoAd)
    }
}
