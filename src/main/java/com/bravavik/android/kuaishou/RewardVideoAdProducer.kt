/*
 * Preloads a single Kuaishou reward video ad. startPreload stores the config and scene id and
 * calls loadRewardAd, which requests without setting adNum. On a non-empty list, the start
 * callback fires, state is marked loaded, success is reported with a count of 1 and the first ad
 * is pooled. Empty lists and SDK errors both report through reportPreFail and then retry.
 */
package com.bravavik.android.kuaishou

import android.util.Log
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.bravavik.android.kuaishou2.KsSdkManager
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class RewardVideoAdProducer : AdPreloader() {

    fun loadRewardAd() {
        val scene = KsScene.Builder(posId.toLong()).build()
       // If the load manager is null, nothing is requested and no callback runs.
       val loadManager = KsSdkManager.getLoadManager()
        loadManager?.loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
            override fun onRewardVideoAdLoad(ads: List<KsRewardVideoAd>?) {
                // An empty list uses yzLySource 9 and -404, while errors use yzLySource 7 and the
                // SDK values, so the two cases can be told apart in reports.
                if (ads == null || ads.isEmpty()) {
                    yzLySource = 9
                    errorCode = -404
                    errorMessage = "广告数据为空"
                    AdConfigManager.reportPreFail(
                        errorCode,
                        errorMessage,
                        contentObj.posid,
                        contentObj.adtype,
                        contentObj.reportData,
                        source,
                        requestId = requestId
                    )
                    retryPreApply()
                    Log.d(AdPreloader.TAG, "请求广告为空 showId：${contentObj.posid}")
                } else {
                    // The start callback runs before loadState and isPending change and before the
                    // success report.
                    onStartCallback.invoke()
                    loadState = 2
                    isPending = false
                    // The count is fixed at 1: if the SDK returns 3 ads, only ads[0] is reported
                    // and pooled, and the others are not kept.
                    AdConfigManager.reportPreApplySuccess(
                        1,
                        contentObj.posid,
                        contentObj.adtype,
                        contentObj.reportData,
                        source,
                        requestId = requestId
                    )
                    // The ad goes into the pool, as the other producers' ads do.
                    PreloadManager.addToPool(contentObj, ads[0])
                }
            }

            // Left empty; the pool is filled only from onRewardVideoAdLoad.
            override fun onRewardVideoResult(adList: List<KsRewardVideoAd>?) {
            }

            override fun onError(code: Int, msg: String?) {
                yzLySource = 7
                errorCode = code
                errorMessage = msg
                Log.d(AdPreloader.TAG, "请求广告失败 showId：${contentObj.posid} $errorMessage")
                AdConfigManager.reportPreFail(
                    errorCode,
                    errorMessage,
                    contentObj.posid,
                    contentObj.adtype,
                    contentObj.reportData,
                    source,
                    requestId = requestId
                )
                retryPreApply()
            }

        })
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        this.contentObj = contentObj
        sceneId = contentObj.preapply
        loadRewardAd()
    }
}
