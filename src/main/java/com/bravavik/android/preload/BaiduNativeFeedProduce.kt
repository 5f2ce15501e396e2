/*
 * Preloads Baidu self-rendered feed ads into the shared preload pool. startPreload sends one feed
 * request through BaiduNativeManager. A non-empty result warms each response's images in Glide's
 * disk cache, adds every response to PreloadManager's pool under the current AdConfig, clears
 * pending and reports success with the ad count. An empty result or an SDK failure tags the
 * source, and the failure path also reports, before both hand off to retryPreApply.
 */
package com.bravavik.android.preload

import android.util.Log
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class BaiduNativeFeedProduce : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Stored before the request because preloadImages and the listener read contentObj when
        // the callbacks fire later.
        this.contentObj = contentObj
        val posid = contentObj.posid
        contentObj.preload?.toInt()
        BaiduNativeManager(AdViewFactory.app, posid).loadFeedAd(null, object : BaiduNativeManager.FeedAdListener {
            override fun onNativeLoad(adList: List<NativeResponse>?) {
                // Null and empty lists are handled alike: this branch sends no failure report,
                // only sets the source tag and then retries.
                if (adList.isNullOrEmpty()) {
                    setYzLySource(10)
                    retryPreApply()
                    return
                }
                // Pooling runs before pending is cleared and success is reported, so the pool
                // already holds the ads when the success is recorded.
                preloadImages(adList)
                contentObj.request_state = 2
                pending = false
                AdConfigManager.reportPreApplySuccess(
                    adList.size,
                    contentObj.posid,
                    contentObj.adtype,
                    contentObj.reportData,
                    source,
                    requestId
                )
                Log.d(TAG, "百度自渲染返回广告${adList.size}条 showId：${contentObj.posid}")
            }

            override fun onVideoDownloadFailed() {
            }

            // Routed through onNoAd so both SDK failure callbacks record, report and retry in the
            // same way.
            override fun onNativeFail(code: Int, message: String?) {
                onNoAd(code, message)
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onLpClosed() {

            }

            override fun onNoAd(code: Int, message: String?) {
                setYzLySource(9)
                errorCode = code
                errorMessage = message
                AdConfigManager.reportPreFail(
                    errorCode,
                    errorMessage,
                    contentObj.posid,
                    contentObj.adtype,
                    contentObj.reportData,
                    source,
                    requestId
                )
                retryPreApply()
            }

        })
    }


    /**
     * RESOURCE caching keeps the decoded, transformed image on disk, so later rendering of the
     * same URL can skip the network, and preload() starts the fetch without a target view. Each
     * response is pooled whether or not it has any image URL.
     */
    private fun preloadImages(nativeResponses: List<NativeResponse>) {
        for (nativeResponse in nativeResponses) {
            if (nativeResponse.imageUrl != null) {
                AdViewFactory.app.let {
                    Glide.with(it).load(nativeResponse.imageUrl!!)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .preload()
                }
            }
            if (nativeResponse.multiPicUrls != null) {
                for (url in nativeResponse.multiPicUrls) {
                    AdViewFactory.app.let {
                        Glide.with(it).load(url)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .preload()
                    }
                }
            }
            PreloadManager.addToPool(contentObj, nativeResponse)
        }
    }

}
