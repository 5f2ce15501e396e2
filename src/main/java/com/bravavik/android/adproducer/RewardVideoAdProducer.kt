/*
 * Preloads one rewarded video ad through the GroMore mediation SDK. startPreload passes the config
 * to the superclass and calls loadAdWhenConfigReady. If the SDK config is ready, loadAd runs
 * immediately; otherwise configCallback runs it once the config loads and then unregisters itself.
 * The ad reaches the inherited onAdLoaded only after its video material is cached, and errors go
 * to onPreApplyFailed.
 */
package com.bravavik.android.adproducer

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bravavik.android.cache.DeviceUtils
import com.bravavik.android.cache.Logger

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

class RewardVideoAdProducer : AdPreloader() {

    val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            Logger.withTag("GMRewardVideoAdProducer").error("load ad 在config 回调中加载广告")
            // 在config 回调中加载广告
            loadAd()
            // Removing the callback after the first load keeps later config notifications from
            // requesting again.
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    fun loadAd(){
        // The ad is bound to the context from getActivity(), with no fallback activity.
        var ad = GMRewardAd(getActivity(), posId)

        // 创建激励视频请求参数AdSlot,具体参数含义参考文档
        val adSlot = GMAdSlotRewardVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setMuted(false)
            .setBidNotify(true)
            .setUserID(DeviceUtils.getUserId().toString()) // 用户id
            .setOrientation(1) // 期望视频的播放方向
            .build()

        // 请求广告，调用激励视频广告异步请求接口
        ad.loadAd(adSlot, object : GMRewardedAdLoadCallback {

            override fun onRewardVideoAdLoad() {
                //广告加载需要下载素材
                Logger.withTag("GMRewardVideoAdProducer").error("load ad onRewardVideoAdLoad.")
            }

            override fun onRewardVideoCached() {
                //广告加载成功，素材已经下载完成
                Logger.withTag("GMRewardVideoAdProducer").error("load ad onRewardVideoCached.")
                // Handing the ad on here rather than in onRewardVideoAdLoad means the receiver
                // never gets an ad whose video is still downloading.
                onAdLoaded(ad)
            }

            override fun onRewardVideoLoadFail(adError: AdError) {
                //广告加载失败时会回调
                Logger.withTag("GMRewardVideoAdProducer").error("load ad onRewardVideoLoadFail.")
                // The SDK's message is passed as is, and the failure is not retried.
                onPreApplyFailed(adError.code,adError.message)
            }
        })
    }

    /**
     * Either branch ends in exactly one loadAd call, immediately or from configCallback.
     */
    fun loadAdWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.withTag("GMRewardVideoAdProducer").error("load ad 当前config配置存在，直接加载广告")
            loadAd()
        } else {
            Logger.withTag("GMRewardVideoAdProducer").error("load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

    /**
     * Unlike InterstitialAdProducer, contentObj is not reassigned after super.startPreload.
     */
    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        loadAdWhenConfigReady()
    }

}
