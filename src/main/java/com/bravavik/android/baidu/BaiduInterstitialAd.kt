/*
 * Loads one Baidu feed ad, or adopts a cached one from a preload, and shows it as an interstitial
 * dialog once the ad view is attached to a container. loadAd passes this object as the SDK
 * listener, so results arrive in onNativeLoad or onNativeFail, while loadFromPreload accepts a
 * cached response only if it is still available. attachToContainer resolves the host activity and
 * then either shows at once or sets pendingShow, so that the next successful load shows the ad.
 * SDK failures and expired responses end in onNoAd, which records a code and reason and fires
 * onFail, and destroy cancels any open dialog.
 */
package com.bravavik.android.baidu

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import base.AdView
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import selviria.ad.loader.AbstractAdView as AdBase
import com.bravavik.android.cache.Logger
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.dialog.BaiduInterstitialDialog
import selviria.ad.repository.AdConfigManager

class BaiduInterstitialAd : AdBase(), BaiduNativeManager.FeedAdListener {

    private val TAG = BaiduInterstitialAd::class.java.simpleName

    /**
     * Set when attach happens before any response has arrived; onNativeLoad reads it so the dialog
     * opens right after loading.
     */
    private var pendingShow = false


    /**
     * The host activity comes from attachToContainer; the dialog needs it and is skipped when it
     * is missing or finishing.
     */
    private var activity: Activity? = null

    private var feedResponse: NativeResponse? = null
    /**
     * A response adopted from a preload; at attach time it takes precedence over feedResponse.
     */
    private var preloadedResponse: NativeResponse? = null

    private var interstitialDialog: BaiduInterstitialDialog? = null

    override fun loadAd(posId: String, sspName: String, position: Int): AdView {
        super.loadWithSsp(posId, sspName, position)

        BaiduNativeManager(AdViewFactory.app, posId).loadFeedAd(null, this)
        return this
    }

    override fun loadFromPreload(preloadAd: PreloadAd, posId: String, position: Int): AdView {
        val response: NativeResponse? = preloadAd.ad as? NativeResponse
        // A cached response counts only while the SDK still reports it available; otherwise the
        // miss is reported and handed to onCacheMiss.
        if (response != null && response.isAdAvailable(AdViewFactory.app)) {
            preloadedResponse = response
            setAdSource(2)
            setFromCache(true)
            setLoading(false)
            markLoaded()
            AdConfigManager.reportApplyCache(getSspName(), position, getRequestId(), posId)
        } else {
            AdConfigManager.reportCacheMiss(getSspName(), position, getRequestId(), getScript()?.contentObj?.reportData)
            onCacheMiss()
        }
        return this
    }

    fun showInterstitial(response: NativeResponse) {
        // Any earlier dialog is cancelled first, so at most one is held, even when the activity
        // check below returns without showing.
        interstitialDialog?.cancel()
        interstitialDialog = null

        if (activity == null || activity?.isFinishing == true) {
            return
        }

        val dialog = BaiduInterstitialDialog(activity!!, response, object : BaiduInterstitialDialog.Callback {
            override fun onClick(view: View) {
                getOnClick().invoke()
            }

            override fun onClose() {
                getOnClose().invoke()
            }

            override fun onShow(view: ViewGroup) {
                // The dialog's view is registered with the base class before the onShow listeners
                // run.
                registerAdView(view)
                Logger.withTag("BaiduInterstitialDialog")
                    .debug("main = ${Looper.getMainLooper() == Looper.myLooper()}")
                getOnShow().invoke()
            }
        })
        dialog.show()
        interstitialDialog = dialog
    }

    override fun destroy() {
        super.destroy()

        interstitialDialog?.cancel()
        interstitialDialog = null
    }

    override fun attachToContainer(container: ViewGroup, transparentMode: Boolean) {
        super.attachToContainer(container, transparentMode)

        var ac: Activity? = container.context as? Activity
        if (ac == null) {
            // Used when the container's context is not an Activity; with neither one available,
            // nothing is shown and pendingShow stays unchanged.
            ac = getHostActivity()
        }
        if (ac == null) {
            Logger.withTag("BaiduIntersitialAd").debug("no Activity attach")
            return
        }

        activity = ac
        // The preloaded response wins over the freshly loaded one. An expired response fails the
        // show, since no further onNativeLoad follows it; with no response yet the show waits for
        // the next onNativeLoad.
        val response = preloadedResponse ?: feedResponse
        if (response != null && response.isAdAvailable(AdViewFactory.app)) {
            showInterstitial(response)
        } else if (response != null) {
            onNoAd(-404, "广告已过期")
        } else {
            pendingShow = true
        }
    }

    override fun onLpClosed() {
        Logger.withTag(TAG).debug("onLpClosed")
    }

    override fun onNativeFail(code: Int, message: String?) {
        Logger.withTag(TAG).debug("onNativeFail")
        // Routes SDK load failures through onNoAd, so they are reported the same way as an expired
        // ad.
        onNoAd(code, message)
    }

    override fun onNativeLoad(list: MutableList<NativeResponse>?) {
        Logger.withTag(TAG).debug("onNativeLoad")
        // A null or empty list triggers no callback at all and leaves the stored responses as they
        // were.
        if (!list.isNullOrEmpty()) {
            setLoading(false)
            // Only the first response is used; one without an image URL fails with code -404 and
            // is never stored, so a pending show does not happen.
            val response = list[0]

            // 判断是否有图
            val imageUrl = response.imageUrl
            if (imageUrl.isNullOrEmpty()) {
                setFailCode(-404)
                setFailReason("广告格式不正确 , 请勿申请无图或者多图的样式")
                getOnFail().invoke()
                return
            }
            // Only an ad with an image is kept and reported loaded.
            feedResponse = response
            getOnSuccess().invoke()

            if (pendingShow) {
                showInterstitial(response)
            }
        }
    }

    override fun onNoAd(code: Int, message: String?) {
        Logger.withTag(TAG).debug("onLoadFail")
        setFailCode(code)
        setFailReason(message)
        getOnFail().invoke()
    }

    override fun onVideoDownloadFailed() {
        Logger.withTag(TAG).debug("onVideoDownloadFailed")
    }

    override fun onVideoDownloadSuccess() {
        Logger.withTag(TAG).debug("onVideoDownloadSuccess")
    }
}
