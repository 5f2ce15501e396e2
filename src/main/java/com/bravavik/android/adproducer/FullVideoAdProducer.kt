/*
 * Preloads one full-screen video ad through the GroMore mediation SDK. startPreload hands the
 * config to the superclass and calls loadAdWhenConfigReady, which either loads at once or waits on
 * configCallback until the SDK config is ready. The ad is passed to the inherited onAdLoaded only
 * after its material is cached, and a failure is passed to onPreApplyFailed.
 */
package com.bravavik.android.adproducer

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo
import com.bravavik.android.cache.DeviceUtils
import com.bravavik.android.cache.Logger

import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

class FullVideoAdProducer : AdPreloader() {

    val configCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            Logger.withTag("GMFullVideoAdProducer").error("load ad 在config 回调中加载广告")
            loadAd()
            // The callback removes itself after one load, so a later config notification starts no
            // second request.
            GMMediationAdSdk.unregisterConfigCallback(this)
        }
    }

    fun loadAd(){
        // The context comes from getActivity(), with no top-activity fallback as in the
        // interstitial producers.
        val mFullVideoAd = GMFullVideoAd(getActivity(), posId)
        // Unlike the interstitial slots, no image size is set, so posId and the platform options
        // decide the request.
        val fullVideoSlot = GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(DeviceUtils.getUserId().toString()) // 用户id
                .setOrientation(1)
                .setBidNotify(true)
                .build();
        mFullVideoAd.loadAd(fullVideoSlot, object : GMFullVideoAdLoadCallback {
            override fun onFullVideoAdLoad() {
                //广告加载需要下载素材
                Logger.withTag("GMFullVideoAdProducer").error("load ad onFullVideoAdLoad")
            }

            override fun onFullVideoLoadFail(adError: AdError) {
                //广告加载失败时会回调
                onPreApplyFailed(adError.code,adError.message)
                Logger.withTag("GMFullVideoAdProducer").error("load ad onFullVideoLoadFail")
            }

            override fun onFullVideoCached() {
                Logger.withTag("GMFullVideoAdProducer").error("load ad onFullVideoCached")
                // The earlier onFullVideoAdLoad only logs; waiting for the cached callback means
                // the ad handed on already has its material downloaded.
                onAdLoaded(mFullVideoAd)
            }

        });
    }

    fun loadAdWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Logger.withTag("GMFullVideoAdProducer").error("load ad 当前config配置存在，直接加载广告")
            loadAd()
        } else {
            Logger.withTag("GMFullVideoAdProducer").error("load ad 当前config配置不存在，正在请求config配置....")
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

    /**
     * contentObj is not reassigned here; only super.startPreload receives the config.
     */
    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        loadAdWhenConfigReady()
    }
}
