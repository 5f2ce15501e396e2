/*
 * Preloads Kuaishou interstitial ads. startPreload caps the count and stores the scene id,
 * loadInterstitialAds makes the request, and the listener pools each returned ad before signalling
 * success. Empty results and SDK errors both set errorCode and errorMessage and end in
 * onPreApplyFailed; this listener never calls retryPreApply.
 */
package com.bravavik.android.kuaishou

import android.util.Log
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.bravavik.android.kuaishou2.KsSdkManager
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.preload.PreloadManager

class InterstitialAdProducer : AdPreloader() {


    fun loadInterstitialAds(adNum: Int) {
        val scene = KsScene.Builder(posId.toLong()).build()
        scene.adNum = adNum
        // A null load manager skips the request, and then no success or failure is signalled.
        val loadManager = KsSdkManager.getLoadManager()
        loadManager?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener{
            // Left empty; only the load and error callbacks change preload state.
            override fun onRequestResult(result: Int) {

            }

            override fun onInterstitialAdLoad(ads: List<KsInterstitialAd>?) {
                if (ads == null || ads.isEmpty()) {
                    Log.d(AdPreloader.TAG, "请求广告为空 showId：${contentObj.posid}")
                    // A null or empty list is stored as error -404, so it goes through the same
                    // failure call as an SDK error.
                    errorCode = -404
                    errorMessage = "广告数据为空"
                    onPreApplyFailed(errorCode,errorMessage)
                } else {
                    Log.d(AdPreloader.TAG, "快手插屏返回广告${ads.size}条 showId：${contentObj.posid}")
                    handleInterstitialAds(ads)
                    onPreApplySuccess()
                }
            }

            override fun onError(code: Int, msg: String) {
                errorCode = code
                errorMessage = msg
                Log.d(AdPreloader.TAG, "请求广告失败 showId：${contentObj.posid} $errorMessage")
                onPreApplyFailed(errorCode,errorMessage)
            }

        })
    }

    fun handleInterstitialAds(ads: List<KsInterstitialAd>) {
        ads.forEach { ad ->
            PreloadManager.addToPool(contentObj, ad)
        }
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        val adPreCount = (contentObj.preload ?: 1).let { if (it > 3) 3 else it }
        sceneId = contentObj.preapply
        loadInterstitialAds(adPreCount)
    }
}
