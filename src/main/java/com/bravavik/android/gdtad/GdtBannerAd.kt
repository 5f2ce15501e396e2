/*
 * Wraps a banner unit from the ad SDK as an AdView and receives the SDK's banner callbacks itself.
 * createAd fills bannerView with a freshly loading view, and createPreloadAd fills
 * preloadedBannerView from a cache producer. attachContainer then puts one of them into the host
 * ViewGroup, trying the preloaded view first. When neither view exists, the container and the show
 * flag are stored so onADReceive can add the view later. Each callback is forwarded to the base
 * class's onClick, onClose, onLoad, onSuccess or onFail hooks.
 */
package com.bravavik.android.gdtad

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import base.AdView

import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.preload.GdtBannerAdProducer
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

class GdtBannerAd : AbstractAdView(), UnifiedBannerADListener {
    @JvmField
    var bannerView: UnifiedBannerView? = null
    @JvmField
    var preloadedBannerView: UnifiedBannerView? = null
    @JvmField
    val tag = "GdtBannerAd"
    @JvmField
    var pendingShow: Boolean = false

    /**
     * The view is registered with this object as its listener, so the load result arrives at
     * onADReceive or onNoAD; the refresh setting is applied before loadAD starts the request.
     */
    override fun createAd(posId: String, sspName: String, index: Int): AdView? {
        super.setup(posId, sspName, index)
        val bv = UnifiedBannerView(BaseActivity.getActivity(), posId, this)
        bannerView = bv
        bv.setRefresh(0)
        bv.loadAD()
        return this
    }

    /**
     * Only a GdtBannerAdProducer counts as a cache hit. Its view is adopted, the state is marked
     * loaded with no retry, and its listener is pointed here. Anything else, including a null ad,
     * is reported as a miss and tryReplenish runs.
     */
    override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, index: Int): AdView? {
        val pre = aPreloadAd.ad
        if (pre != null && pre is GdtBannerAdProducer) {
            preloadedBannerView = pre.getBannerView()
            setState(2)
            setLoaded(true)
            setNeedsRetry(false)
            pre.setListener(this)
            AdConfigManager.reportApplyCache(contentSsp, index, requestId, posId)
        } else {
            AdConfigManager.reportCacheMiss(
                contentSsp,
                index,
                requestId,
                script?.contentObj?.reportData
            )
            tryReplenish()
        }
        return this
    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        preloadedBannerView?.destroy()
    }

    /**
     * The early return after adding the preloaded view keeps bannerView from also being added.
     * removeAllViews runs before each addView, so the container ends up holding only one banner.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun attachContainer(container: ViewGroup, show: Boolean) {
        super.attachContainer(container, show)
        if (preloadedBannerView != null) {
            setContainer(container)
            container.removeAllViews()
            val frameLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            frameLayoutParams.gravity = Gravity.CENTER
            container.addView(preloadedBannerView!!, frameLayoutParams)
            return
        }
        if (bannerView != null) {
            setNeedsRetry(false)
            setContainer(container)
            container.removeAllViews()
            container.addView(bannerView!!)
        } else {
            setContainer(container)
            pendingShow = show
        }
    }

    override fun onADClicked() {
        Log.i(tag, "onADClicked")
        onClick.invoke()
    }

    /**
     * The container is emptied and hidden only if it has children, so a close with nothing shown
     * leaves its visibility unchanged; onClose fires either way.
     */
    override fun onADClosed() {
        Log.i(tag, "onADClosed")
        container?.run {
            if (childCount > 0) {
                removeAllViews()
                visibility = View.GONE
            }
        }
        onClose.invoke()
    }

    override fun onADExposure() {
        Log.i(tag, "onADExposure")
        // onLoad is tied to exposure, while a successful load only raises onSuccess in
        // onADReceive.
        onLoad.invoke()
    }

    override fun onADLeftApplication() {
        Log.i(tag, "onADLeftApplication")
    }

    /**
     * The view is added only if attachContainer deferred a show. onSuccess fires whether or not it
     * was added.
     */
    override fun onADReceive() {
        if (pendingShow) {
            container?.run {
                if (bannerView != null) {
                    addView(bannerView!!)
                }
            }
        }
        onSuccess.invoke()
    }

    override fun onNoAD(error: AdError?) {
        // The error can be null, in which case a null code and reason are stored. AdGlobalConfig
        // is also told that no ad was returned.
        setFailCode(error?.errorCode)
        setFailReason(error?.errorMsg)
        onFail.invoke()
        AdGlobalConfig.instance.notifyNoAd()
        Log.i(
            tag,
            String.format(
                "onNoAD, error code: %d, error msg: %s",
                error?.errorCode, error?.errorMsg
            )
        )
    }
}
