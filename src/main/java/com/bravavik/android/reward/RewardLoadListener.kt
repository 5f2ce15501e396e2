package com.bravavik.android.reward

import selviria.ad.zhike.ZKRewardVideo

/** The answer of a self-hosted reward video load (RewardVideoLoader). */
interface RewardLoadListener {
    fun onRewardVideoCached()
    /**
     * ad is nullable, so check it before showing.
     */
    fun onLoaded(ad: ZKRewardVideo?)
    fun onError(code: Int, errorMessage: String)
}
