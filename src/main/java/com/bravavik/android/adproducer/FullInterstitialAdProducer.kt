/*
 * Preloads one full-screen interstitial through the GroMore mediation SDK for an AdPreloader.
 * startPreload stores the config and calls loadAdWhenConfigReady. If the SDK already reports its
 * config loaded, loadAd runs at once; otherwise configCallback is registered and runs loadAd when
 * the config arrives. loadAd builds the slot from the inherited posId and size fields and reports
 * back through the inherited onAdLoaded or onPreApplyFailed.
 */
package com.bravavik.android.adproducer

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull
import com.bravavik.android.cache.ActivityUtils
import com.bravavik.android.cache.DebugLog
import com.bravavik.android.cache.DeviceUtils
import com.bravavik.android.cache.Logger

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

class FullInterstitialAdProducer : AdPreloader() {

    fun loadAd(){

        var gmInterstitialFullAd: GMInterstitialFullAd

        val currentActivity = getCurrentActivity()
        // With no current activity set, the top activity is used instead, and the ad object is
        // bound to whichever activity is chosen here.
        var activity = currentActivity ?: ActivityUtils.getTopActivity()

        gmInterstitialFullAd = GMInterstitialFullAd(activity, posId)
        // The inherited width and height are truncated to whole dp by toInt, so 320.7 becomes 320.
        val interstitialFullSlot = GMAdSlotInterstitialFull.Builder()
                //百青藤平台配置参数中的单独设置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                //设置期望个性化模版广告的大小，单位dp(必选参数使用setImageAdSize)
                .setImageAdSize(widthDp.toInt(),heightDp.toInt())
                .setVolume(0.5f)
                .setUserID(DeviceUtils.getUserId().toString())
                .setOrientation(1)
                .setBidNotify(true)
                .build()
        gmInterstitialFullAd.loadAd(interstitialFullSlot, object : GMInterstitialFullAdLoadCallback {

            override fun onInterstitialFullAdLoad() {
                //广告加载成功，但是并无广告资源，此时的状态还不能展示广告
                DebugLog.logDebug("onLoad")
            }

            // A null error message becomes an empty string before it reaches onPreApplyFailed, and
            // nothing here retries the load.
            override fun onInterstitialFullLoadFail(adError: AdError) {
                //广告加载失败时会回调
                onPreApplyFailed(adError.code,adError.message?:"")
                DebugLog.logDebug(adError.message)
            }

            override fun onInterstitialFullCached() {
                DebugLog.logDebug("onCached")
                // The ad is handed on only once its material is cached, not at
                // onInterstitialFullAdLoad, so the receiver gets an ad that can already be shown.
                onAdLoaded(gmInterstitialFullAd)

            }

        })
    }

    val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            Logger.withTag("GMFullInterAdProducer").error("load ad 在config 回调中加载广告")
            loadAd()
            // Unregistering right after loading means a later config notification does not start
            // another load from this producer.
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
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
        // contentObj is assigned before loadAdWhenConfigReady, so any load started from here runs
        // under this config.
        this.contentObj = contentObj
        loadAdWhenConfigReady()
    }
}
