/*
 * Preloads Kuaishou self-rendered native ads and warms Glide's cache with their images.
 * startPreload builds the scene and loads directly. On success, cacheNativeAds starts an image
 * preload for every image of each ad and pools the ad; then state is updated and success is
 * reported. Empty results and SDK errors both go to retryPreApply, but only errors are reported
 * through reportPreFail.
 */
package com.bravavik.android.kuaishou

import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.bravavik.android.kuaishou2.KsSdkManager
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class NativeAdProducer : AdPreloader() {


    /**
     * Glide preloads run asynchronously, so an ad can enter the pool before its images finish
     * downloading.
     */
    fun cacheNativeAds(ads: List<KsNativeAd>) {
        ads.forEach { ad ->
            val imageList = ad.imageList
            imageList?.forEach { image ->
                val requestOptions = RequestOptions()
                // RESOURCE writes the decoded, sized image to disk, so a later load at the same
                // size can skip decoding it again.
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(AdViewFactory.getApp()).load(image.imageUrl)
                    .apply(requestOptions)
                    .preload(image.width, image.height)
            }
            PreloadManager.addToPool(contentObj, ad)
        }
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // Stores this config so the listener and cacheNativeAds read it.
        this.contentObj = contentObj
        // A posid that does not parse as a Long, including a missing one, makes toLong throw
        // NumberFormatException before any request is sent.
        val posId: String = contentObj.posid?:""
        val adPreCount = (contentObj.preload ?: 1).let { if (it > 3) 3 else it }
        val loadManager = KsSdkManager.getLoadManager()
        val scene = KsScene.Builder(posId.toLong()).build().apply {
            adNum = adPreCount
            // Width and height are truncated to Int with no dp conversion, so 320.9 becomes 320.
            this.width = this@NativeAdProducer.width.toInt()
            this.height = this@NativeAdProducer.height.toInt()
        }
        loadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            override fun onNativeAdLoad(ads: List<KsNativeAd>?) {
                if (ads.isNullOrEmpty()) {
                    yzLySource = 9
                    retryPreApply()
                } else {
                    cacheNativeAds(ads)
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
                    Log.d(AdPreloader.TAG, "快手自渲染返回广告${ads.size}条 showId：${contentObj.posid}")
                }
            }

            override fun onError(code: Int, msg: String) {
                yzLySource = 7
                errorCode = code
                errorMessage = msg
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
}
