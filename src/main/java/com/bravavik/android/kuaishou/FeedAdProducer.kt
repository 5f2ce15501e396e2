/*
 * Preloads Kuaishou template feed ads at the preloader's width and height. startPreload caps the
 * count, stores the scene id and calls loadFeedAds. The listener either pools every returned ad
 * and reports success, or, on an empty list or an error, records yzLySource and the error, reports
 * the failure and calls retryPreApply. Both paths read contentObj, source and requestId from the
 * preloader.
 */
package com.bravavik.android.kuaishou

import android.util.Log
import com.android.sdk.lib.common.util.ScreenUtils
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.bravavik.android.kuaishou2.KsSdkManager
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class FeedAdProducer : AdPreloader() {

    fun loadFeedAds(adNum: Int, width: Float, height: Float) {
        // Width and height pass through ScreenUtils.dipTopx before reaching the scene, whereas
        // NativeAdProducer only truncates them.
        val scene = KsScene.Builder(posId.toLong()).build().apply {
            this.adNum = adNum
            this.width = ScreenUtils.dipTopx(width)
            this.height = ScreenUtils.dipTopx(height)
        }
        // With a null load manager no request is made and none of the callbacks below fire.
        val loadManager = KsSdkManager.getLoadManager()
        loadManager?.loadConfigFeedAd(scene, object : KsLoadManager.FeedAdListener {
            override fun onFeedAdLoad(ads: MutableList<KsFeedAd>?) {
                // An empty result fails with -404 (the plan is requestable again), then is retried.
                if (ads.isNullOrEmpty()) {
                    Log.d(AdPreloader.TAG, "请求广告为空 showId：${contentObj.posid}")
                    yzLySource = 9
                    onPreApplyFailed(-404, "广告数据为空")
                    retryPreApply()
                } else {
                    Log.d(AdPreloader.TAG, "快手模板返回广告${ads.size}条 showId：${contentObj.posid}")
                    handleFeedAds(ads)
                    // loadState is set to 2 and isPending cleared before reporting, so the state
                    // is already updated when reportPreApplySuccess runs; the report carries the
                    // real ad count.
                    loadState = 2
                    isPending = false
                    AdConfigManager.reportPreApplySuccess(
                        ads.size,
                        contentObj.posid,
                        contentObj.adtype,
                        contentObj.reportData,
                        source,
                        requestId = requestId
                    )
                }
            }

            override fun onError(code: Int, msg: String) {
                // Errors record yzLySource 7 plus the SDK code and message, report them with the
                // same fields as a success, then retry.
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

    fun handleFeedAds(ads: List<KsFeedAd>) {
        ads.forEach { ad ->
            PreloadManager.addToPool(contentObj, ad)
        }
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Same cap as the other producers: preload 5 gives 3 and null gives 1.
        val adPreCount = (contentObj.preload ?: 1).let { if (it > 3) 3 else it }
        sceneId = contentObj.preapply
        loadFeedAds(adPreCount, width, height)
    }
}
