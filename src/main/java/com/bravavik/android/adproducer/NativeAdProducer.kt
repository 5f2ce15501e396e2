/*
 * Preloads a batch of native feed ads through the GroMore mediation SDK. Unlike the other
 * producers, startPreload sends the request directly, with no check on the SDK config state. Each
 * returned ad goes separately to the inherited onResult, then one onPreApplySuccess closes the
 * batch. An empty result or a load error goes to onPreApplyFailed.
 */
package com.bravavik.android.adproducer

import android.content.ContextWrapper

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption
import com.bravavik.android.adslot.AdSlotOptions
import com.bravavik.android.cache.Logger

import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

class NativeAdProducer : AdPreloader() {

    /**
     * Calls onResult once per ad, in the order the SDK returned them.
     */
    fun handleNativeAds(ads: List<GMNativeAd>) {
        ads.forEachIndexed { index, ad ->
            onResult(ad)
        }
    }

    /**
     * Assigned only in startPreload, so reading it earlier throws, and each new preload replaces
     * the previous loader.
     */
    lateinit var mTTAdNative: GMUnifiedNativeAd

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        this.contentObj = contentObj

        val preload = contentObj.preload
        // A null preload count means one ad. Counts above 3 are capped, so 5 becomes 3 and 2 stays
        // 2. Counts of 3 or less pass through unchanged.
        var toPreload = preload ?: 1
        // 一次最多请求3条
        var adCount = toPreload.takeIf {
            it <=3
        }?: 3

        val currentActivity = getCurrentActivity()
        // Without a current activity, the application object from AdViewFactory serves as the
        // context.
        var activity : ContextWrapper = currentActivity ?: AdViewFactory.app

        mTTAdNative = GMUnifiedNativeAd(activity, posId)

        //广点通对应的配置
        val mGdtAdSlotOptions: GMAdSlotGDTOption =
                AdSlotOptions.getGdtOption()
        //百度对应的配置
        val gromoreAdSlotBaiduOption: GMAdSlotBaiduOption =
                AdSlotOptions.getBaiduOption()

        val nativeSlot: GMAdSlotNative =
                GMAdSlotNative.Builder()
                                .setGMAdSlotBaiduOption(gromoreAdSlotBaiduOption)
                                .setGMAdSlotGDTOption(mGdtAdSlotOptions)
                                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                                .setMuted(false)
                                .setBidNotify(true)
                                .setImageAdSize(widthDp.toInt(),0)
                                .setAdCount(adCount)
                                .build()


        mTTAdNative.loadAd(nativeSlot, object : GMNativeAdLoadCallback {

            override fun onAdLoaded(ads: List<GMNativeAd>) {

                ads.forEach {
                    Logger.withTag(AdPreloader.TAG).debug("groMore原生信息流返回的瀑布流广告$it")
                }
                // An empty list is reported as failure code -404, and onPreApplySuccess is not
                // called.
                if (ads.isEmpty()) {
                    onPreApplyFailed(-404, "预加载无广告")
                    return
                }
                handleNativeAds(ads)

                // Success is signalled only after every ad has gone through onResult.
                onPreApplySuccess()
            }

            override fun onAdLoadedFail(adError: AdError) {
                // A null message becomes an empty string.
                onPreApplyFailed(adError.code, adError.message?:"")
            }
        })
    }

}
