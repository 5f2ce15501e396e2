package com.bravavik.android.zk

import com.bravavik.android.reward.RewardLoadListener
import com.bravavik.android.reward.RewardVideoLoader
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.repository.AdConfigManager
import selviria.ad.zhike.ZKAdSlot
import selviria.ad.zhike.ZKRewardVideo

/**
 * Preloads a self-hosted ("ZK") reward video: the slot comes from its plan's assets, and the loaded
 * video is pooled for zhike.ZkRewardVideoAd.
 */
class ZkRewardVideoProducer : AdPreloader() {
    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        val assets = AdConfigManager.getScriptByShowId(posId)?.assets
        val slot = assets?.let { AdConfigManager.gson.fromJson(it, ZKAdSlot::class.java) }
        if (slot == null) {
            onPreApplyFailed(404, "assets note is empty!")
            return
        }
        RewardVideoLoader(AdViewFactory.app).loadAd(slot, object : RewardLoadListener {
            override fun onRewardVideoCached() {}

            override fun onLoaded(ad: ZKRewardVideo?) {
                if (ad != null) onAdLoaded(ad)
            }

            override fun onError(code: Int, errorMessage: String) {
                onPreApplyFailed(code, errorMessage)
                retryPreApply()
            }
        })
    }
}
