/*
 * Preloads template native ads and feeds the rendered views into a shared pool. startPreload
 * stores the AdConfig in contentObj and requests up to three ads. onADLoaded renders each returned
 * view, marks the request done and reports success, and onRenderSuccess adds each rendered view to
 * PreloadManager. A failed request or render records errorCode and errorMessage, reports them and
 * calls retryPreApply. Click, close and exposure events reach a listener only if one is stored on
 * the view under the "adview_ad_listener" tag id.
 */
package com.bravavik.android.nativead

import android.util.Log
import android.view.ViewGroup
import com.bravavik.android.cache.ResourceUtil
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class NativeExpressAdLoader : AdPreloader(), NativeExpressAD.NativeExpressADListener {

    private var adWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT// 默认全屏宽度
    private var adHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT //默认自适应高度

    private var nativeAd: NativeExpressAD? = null

    private fun renderAds(ads: List<NativeExpressADView>) {
        ads.forEach {
            it.render()
        }
    }

    /**
     * A new ADSize is built on each read from the current adWidth and adHeight.
     */
    private val adSize: ADSize
        get() {
            return ADSize(adWidth, adHeight)
        }

    /**
     * 开始预拉广告
     */
    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        this.contentObj = contentObj
        val showId = contentObj.posid
        val sum = contentObj.preload ?: 1
        // Example: preload 5 gives 3, preload 2 stays 2, and a null preload falls back to 1.
        val item_count = if (sum > 3) 3 else sum //最多请求3条
        val nativeAd = NativeExpressAD(AdViewFactory.app, adSize, showId, this)
        // The field keeps a reference to the request object after this method returns.
        this.nativeAd = nativeAd
        nativeAd.loadAD(item_count)
    }

    override fun onADClicked(ad: NativeExpressADView?) {
        // Errors from the tag lookup or the listener are caught and logged here. onADClosed and
        // onADExposure run the same lookup without this guard.
        try {
            val context = AdViewFactory.app
            val listener =
                ad?.getTag(ResourceUtil.getId(context, "adview_ad_listener")) as? NativeExpressAD.NativeExpressADListener
            listener?.onADClicked(ad)
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "")
        }
    }

    override fun onADClosed(ad: NativeExpressADView?) {
        val context = AdViewFactory.app
        val listener =
            ad?.getTag(ResourceUtil.getId(context, "adview_ad_listener")) as? NativeExpressAD.NativeExpressADListener
        listener?.onADClosed(ad)
    }

    override fun onADExposure(ad: NativeExpressADView?) {
        val context = AdViewFactory.app
        val listener =
            ad?.getTag(ResourceUtil.getId(context, "adview_ad_listener")) as? NativeExpressAD.NativeExpressADListener
        listener?.onADExposure(ad)
    }

    override fun onADLeftApplication(ad: NativeExpressADView?) {
    }

    override fun onADLoaded(ads: List<NativeExpressADView>?) {
        // A null or empty list only logs: nothing is reported, pending keeps its value and no
        // retry is made.
        if (!ads.isNullOrEmpty()) {
            Log.d(TAG, "广点通模板返回广告${ads.size}条 showId：${contentObj.posid}")

            renderAds(ads)
            contentObj.request_state = 2
            pending = false
            AdConfigManager.reportPreApplySuccess(
                ads.size, contentObj.posid, contentObj.adtype,
                contentObj.reportData, source, requestId
            )
        } else {
            Log.d(TAG, "请求广告为空 showId：${contentObj.posid}")
        }

    }

    override fun onNoAD(adError: AdError?) {
        setYzLySource(10)
        // Both stay null when adError is null and are reported that way.
        errorCode = adError?.errorCode
        errorMessage = adError?.errorMsg
        Log.d(TAG, "请求广告失败 showId：${contentObj.posid} $errorMessage")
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

    /**
     * Takes a single view, so a batch with several failing views reports several times and calls
     * retryPreApply once per failure.
     */
    override fun onRenderFail(ad: NativeExpressADView?) {
        setYzLySource(12)
        errorCode = 404
        errorMessage = "GdtTemplateAd onRenderFail"
        Log.d(TAG, "渲染失败 showId：${contentObj.posid} $errorMessage")
        AdConfigManager.reportPreRenderFail(
            contentObj.posid,
            errorCode,
            errorMessage,
            contentObj.adtype,
            contentObj.reportData
        )
        retryPreApply()
    }

    override fun onRenderSuccess(ad: NativeExpressADView?) {
        // Only views that rendered successfully reach the pool; a null view is ignored.
        ad ?: return
        AdConfigManager.reportPreRenderSuccess(contentObj.posid, contentObj.adtype, contentObj.reportData)
        PreloadManager.addToPool(contentObj, ad)
    }
}
