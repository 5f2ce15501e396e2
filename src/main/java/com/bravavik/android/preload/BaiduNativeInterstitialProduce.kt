/*
 * Preloads Baidu self-rendered ads for interstitial use. It uses the feed request API but accepts
 * a batch only when every response carries a non-empty imageUrl. An accepted batch takes the same
 * path as feed preloading: Glide warms single and multi-picture URLs, each response joins
 * PreloadManager's pool, pending clears and success is reported with the batch size. A batch with
 * any image-less response is reported as a failure with a fixed code and message. An empty result
 * or an SDK failure goes to retryPreApply.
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

class BaiduNativeInterstitialProduce : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Kept on the instance because the asynchronous callbacks and preloadImages read it after
        // startPreload returns.
        this.contentObj = contentObj
        val posid = contentObj.posid
        contentObj.preload?.toInt()
        BaiduNativeManager(AdViewFactory.app, posid).loadFeedAd(null, object : BaiduNativeManager.FeedAdListener {
            override fun onNativeLoad(adList: MutableList<NativeResponse>?) {
                if (!adList.isNullOrEmpty()) {
                    // Interstitials need an image on every response
                    var passed = true
                    // One image-less response rejects the whole batch. For example, with three
                    // responses where the second has an empty imageUrl, the loop stops at the
                    // second and none of the three is pooled.
                    for (response in adList) {
                        val imageUrl = response.imageUrl
                        if (imageUrl.isNullOrEmpty()) {
                            passed = false
                            break
                        }
                    }
                    if (passed) {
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
                        Log.d(TAG, "百度自渲染插屏返回广告${adList.size}条 showId：${contentObj.posid}")
                    } else {
                        // This rejection branch reports the failure but makes no retryPreApply
                        // call and does not touch pending, unlike the onNoAd path.
                        errorCode = -404
                        errorMessage = "广告格式不正确 , 请勿申请无图或者多图的样式"
                        AdConfigManager.reportPreFail(
                            errorCode,
                            errorMessage,
                            contentObj.posid,
                            contentObj.adtype,
                            contentObj.reportData,
                            source,
                            requestId
                        )

                    }

                } else {
                    // Null or empty list: only the source tag is set before retrying, and this
                    // branch sends no failure report.
                    setYzLySource(10)
                    retryPreApply()
                }
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onNativeFail(code: Int, message: String?) {
                onNoAd(code, message)
            }

            override fun onVideoDownloadSuccess() {
            }

            override fun onLpClosed() {

            }

            // Stores the SDK code and message in the inherited error fields before reporting, so
            // the report and any later reader of those fields see the same values.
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
     * Images are fetched with RESOURCE disk caching and no target, so they are on disk when the
     * interstitial renders. Each response is pooled after its image fetches are queued.
     */
    private fun preloadImages(nativeResponses: List<NativeResponse>) {
        for (nativeResponse in nativeResponses) {
            if (nativeResponse.imageUrl != null) {
                Glide.with(AdViewFactory.app).load(nativeResponse.imageUrl!!)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .preload()
            }
            if (nativeResponse.multiPicUrls != null) {
                for (url in nativeResponse.multiPicUrls) {
                    Glide.with(AdViewFactory.app).load(url)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .preload()
                }
            }
            PreloadManager.addToPool(contentObj, nativeResponse)
        }
    }

}
