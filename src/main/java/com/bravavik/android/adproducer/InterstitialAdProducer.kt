/*
 * Preloads one standard interstitial ad through the GroMore mediation SDK. startPreload stores the
 * config and calls loadAdWhenConfigReady, which loads at once when the SDK config is ready and
 * otherwise registers configCallback to load later. loadAd uses the shared AdSlotOptions for the
 * platform settings and reports the result through the inherited onAdLoaded or onPreApplyFailed.
 */
package com.bravavik.android.adproducer

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption
import com.bravavik.android.adslot.AdSlotOptions
import com.bravavik.android.cache.ActivityUtils
import com.bravavik.android.cache.Logger

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

class InterstitialAdProducer : AdPreloader() {

    val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            Logger.withTag("TTMRewardVideoAdProducer").error("load ad 在config 回调中加载广告")
            loadAd()
            // Unregistering after the single load keeps further config notifications from starting
            // more requests.
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    fun loadAd(){
        // The platform options come from the shared AdSlotOptions helpers, not from fresh
        // GMAdOptionUtil builders as in the full-screen producers.
        val mGdtAdSlotOptions: GMAdSlotGDTOption = AdSlotOptions.getGdtOption()
        val gromoreAdSlotBaiduOption: GMAdSlotBaiduOption = AdSlotOptions.getBaiduOption()

        var ad: GMInterstitialAd

        val currentActivity = getCurrentActivity()
        // Falls back to the top activity when no current activity is known, and the ad is created
        // against that activity.
        var activity = currentActivity ?: ActivityUtils.getTopActivity()
        ad = GMInterstitialAd(activity, posId)
        //创建插屏广告请求参数AdSlot,具体参数含义参考信息流广告以及文档
        val interstitialAdSlot = GMAdSlotInterstitial.Builder().
        setGMAdSlotGDTOption(mGdtAdSlotOptions)
                .setImageAdSize(widthDp.toInt(),heightDp.toInt())
                .setMuted(false)
                .setBidNotify(true)
                .setGMAdSlotBaiduOption(gromoreAdSlotBaiduOption)
                .build()

        // Only load and fail are overridden, so the ad goes to onAdLoaded as soon as
        // onInterstitialLoad fires, with no cached step to wait for.
        ad.loadAd(interstitialAdSlot, object : GMInterstitialAdLoadCallback {
            override fun onInterstitialLoad() {
                onAdLoaded(ad)
            }

            override fun onInterstitialLoadFail(adError: AdError) {
                // A null message becomes an empty string for onPreApplyFailed.
                onPreApplyFailed(adError.code,adError.message?:"")
            }
        })
    }

    fun loadAdWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.withTag("TTMRewardVideoAdProducer").error("load ad 当前config配置存在，直接加载广告")
            loadAd()
        } else {
            Logger.withTag("TTMRewardVideoAdProducer").error("load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        this.contentObj = contentObj
        loadAdWhenConfigReady()
    }
}
