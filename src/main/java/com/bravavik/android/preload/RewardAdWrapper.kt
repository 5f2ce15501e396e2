package com.bravavik.android.preload

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.bravavik.android.adapter.RewardAdapter

/** A TopOn rewarded video loaded ahead (pooled); the view that shows it takes over its play events. */
class RewardAdWrapper(private val ad: ATRewardVideoAd) {
    /**
     * Returns the wrapped ad, which is never null here.
     */
    fun rewardVideoAd(): ATRewardVideoAd? = ad

    fun setRewardListener(callback: RewardAdapter.RewardCallback) {
        // Replaces the ad's listener. From now on, load results are ignored and play events go to
        // the callback.
        ad.setAdListener(object : ATRewardVideoListener {
            // The ad was loaded before it was wrapped, so its load events no longer matter.
            override fun onRewardedVideoAdLoaded() = Unit
            override fun onRewardedVideoAdFailed(error: AdError?) = Unit
            override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) = callback.onRewardedVideoAdPlayStart(info)
            override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) = callback.onRewardedVideoAdPlayEnd(info)
            override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) = callback.onRewardedVideoAdPlayFailed(error, info)
            override fun onRewardedVideoAdClosed(info: ATAdInfo?) = callback.onRewardedVideoAdClosed(info)
            override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) = callback.onRewardedVideoAdPlayClicked(info)
            override fun onReward(info: ATAdInfo?) = callback.onReward(info)
        })
    }
}
