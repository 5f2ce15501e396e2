package com.bravavik.android.reward

import android.content.Context
import selviria.ad.reward.RewardVideoAd
import selviria.ad.zhike.ZKAdSlot

class RewardVideoLoader(private val context:Context) {

    private lateinit var rewardVideoAd: RewardVideoAd

    private  var rewardListener: RewardVideoAdListener?=null

    /**
     * Builds a new ad for each call, replacing the previous one, and tells the listener at once
     * without waiting for a network load.
     */
    fun loadAd(adSlot: ZKAdSlot, listener: RewardVideoAdListener) {
        rewardListener = listener
        rewardVideoAd = RewardVideoAd(context, adSlot)
        rewardVideoAd.setRewardVideoAdListener(listener)
        listener.onRewardVideoAdLoad(rewardVideoAd)
    }
}
