/*
 * Preloads Kuaishou draw ads. startPreload caps the count and records the scene id, then loadAds
 * passes each returned ad to onResult and signals success. It retries on an empty list and reports
 * SDK errors as failures.
 */
package com.bravavik.android.kuaishou

import android.util.Log
import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.bravavik.android.kuaishou2.KsSdkManager
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

class DrawAdProducer : AdPreloader() {

    fun loadAds(adNum: Int) {
        val scene = KsScene.Builder(posId.toLong()).build()
        scene.adNum = adNum
        // If getLoadManager returns null, the request is skipped and no listener callback ever
        // runs.
        val loadManager = KsSdkManager.getLoadManager()
        loadManager?.loadDrawAd(scene, object : KsLoadManager.DrawAdListener{
            override fun onDrawAdLoad(ads: List<KsDrawAd>?) {
                if (ads != null && ads.isNotEmpty()) {
                    handleAds(ads)
                    onPreApplySuccess()
                } else {
                    yzLySource = 9
                    Log.d(AdPreloader.TAG, "请求广告为空 showId：${contentObj.posid}")
                    retryPreApply()
                }
            }

            override fun onError(code: Int, msg: String) {
                onPreApplyFailed(code, msg)
            }

        })
    }

    fun handleAds(ads: List<KsDrawAd>) {
        ads.forEach { ad ->
            onResult(ad)
        }
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Defaults to 1 and caps at 3: null gives 1 and 5 gives 3, while zero or a negative value
        // passes through.
        val adPreCount = (contentObj.preload ?: 1).let { if (it > 3) 3 else it }
        sceneId = contentObj.preapply
        loadAds(adPreCount)
    }
}
