/*
 * Fetches one express interstitial ad from the TTAdNative SDK, or takes a cached one from a
 * PreloadAd, and shows it on an activity once the host attaches this view. A fetched ad has SDK
 * callbacks routed through bindExpressListener into the shared listener object. On attach it is
 * rendered, and it is shown in onRenderSuccess. A cached ad is shown at attach with no render
 * step. If attach comes before the load finishes, pendingRender makes the load callback render at
 * once. destroy releases both ads.
 */
package com.bravavik.android.adview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bravavik.android.cache.ResourceUtil
import com.bravavik.android.tracker.AdTracker
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

class ExpressInteractionAdView : AbstractAdView() {

    /**
     * Assigned only in createAd when a manager exists, and read only inside that same branch.
     */
    private lateinit var mTTAdNative: TTAdNative
    /**
     * Stays null until onNativeExpressAdLoad receives a non-empty list.
     */
    private var expressAd: TTNativeExpressAd? = null
    /**
     * When non-null, attach takes the cached path and ignores expressAd entirely.
     */
    private var preloadedAd: TTNativeExpressAd? = null
    /**
     * Set by attach when no ad has arrived yet, and read by onNativeExpressAdLoad.
     */
    private var pendingRender: Boolean = false
    /**
     * Never reset, so trackShow and interactionListener run at most once per instance even if the
     * SDK reports several shows.
     */
    private var shown: Boolean = false
    /**
     * The same object gets callbacks forwarded by bindExpressListener and is stored as a view tag
     * on the cached ad's view in attach.
     */
    private val listener = object : ExpressAdListener {
        override fun onAdClicked(view: View, type: Int) {
            onClickCallback.invoke()
            AdTracker.handleViewEvent(expressView)
        }

        override fun onAdShow(view: View, type: Int) {
            if (!shown) {
                AdTracker.trackShow(trackingContext(), expressView, 31)
                interactionListener.invoke()
                shown = true
            }

        }

        override fun onAdClose() {
            onCloseCallback.invoke()
            AdTracker.handleViewEvent(expressView)
        }

        // This is not part of ExpressAdListener. It can be called because a private property keeps
        // the anonymous object's own type. Showing and tracking need an activity, but the render
        // report is sent either way.
        fun onRenderSuccess(view: View, width: Float, height: Float) {
            resolveActivity()?.let {
                expressAd?.showInteractionExpressAd(it)
                recordAndAttachRender(expressAd)
            }
            AdConfigManager.reportRenderSuccess(
                sspName,
                adTimeout(),
                posId,
                requestId,
                script?.contentObj?.reportData
            )
        }

        // Code and message are stored before onErrorCallback so the callback can read them.
        fun onRenderFail(view: View, msg: String, code: Int) {
            errorCode = code
            errorMessage = msg
            onErrorCallback.invoke()

            AdConfigManager.reportRenderFail(
                sspName,
                adTimeout(),
                posId = posId,
                requestId = requestId,
                reportData = script?.contentObj?.reportData
            )
        }
    }

    override fun createAd(posId: String, sspName: String, position: Int): AdView {
        super.prepareLoad(posId, sspName, position)
        // Without a manager no request is made: the load fails at once.
        if (TTAdManagerHolder.get() != null) {
            mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(
                AdViewFactory.app
            )
            // One ad is requested, sized from the inherited width and height. For example, width
            // 600 becomes 600f.
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(
                    width.toFloat(),
                    height.toFloat()
                )
                .setImageAcceptedSize(640, 320)
                .build()
            mTTAdNative.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(errorCode: Int, message: String) {
                    this@ExpressInteractionAdView.errorCode = errorCode
                    this@ExpressInteractionAdView.errorMessage = message
                    onErrorCallback.invoke()
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // An empty or null result fails the load.
                    if (ads == null || ads.isEmpty()) {
                        errorCode = -404
                        errorMessage = "no ad"
                        onErrorCallback.invoke()
                        return
                    }
                    // Retry is cleared only on a successful load. The listener is bound before
                    // onLoadCallback so render events are not missed.
                    isNeedsRetry = false
                    expressAd = ads[0]
                    bindExpressListener(expressAd)
                    onLoadCallback.invoke()
                    // Handles attach having come first with isFront true. The render result
                    // arrives at onRenderSuccess, which does the show.
                    if (pendingRender) {
                        expressAd?.render()
                    }
                }
            })
        } else {
            // Uses the same error fields and callback as an SDK failure, with -404.
            errorCode = -404
            errorMessage = "TTAdSdk is not init"
            onErrorCallback.invoke()
        }
        return this
    }

    /**
     * A missing ad or one of the wrong type counts as a cache miss: it is reported and
     * tryReplenish is called. A hit marks this view loaded without any request.
     */
    override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, position: Int): AdView {
        (aPreloadAd.ad as? TTNativeExpressAd)?.let {
            this.preloadedAd = it
            state = 2
            isLoaded = true
            isNeedsRetry = false
            AdConfigManager.reportApplyCache(
                sspName,
                position,
                requestId,
                posId
            )
        } ?: run {
            AdConfigManager.reportCacheMiss(
                sspName,
                position,
                requestId,
                script?.contentObj?.reportData
            )
            tryReplenish()
        }
        return this
    }


    interface ExpressAdListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onAdClose()

    }

    /**
     * Uses reflection to call a no-argument method named "i" that is declared on the ad's own
     * runtime class, with access checks off. Any exception is printed and swallowed so destroy
     * goes on.
     */
    private fun releaseAdInternal(adToRelease: TTNativeExpressAd?) {
        if (adToRelease != null) {
            try {
                val method =
                    adToRelease.javaClass.getDeclaredMethod("i")
                method.isAccessible = true
                method.invoke(adToRelease)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the tracking view for the shown ad and binds it. Later click and close events pass
     * expressView to AdTracker.
     */
    private fun recordAndAttachRender(expressAd: TTNativeExpressAd?) {
        expressView = AdTracker.createView(31, expressAd)
        AdTracker.bindView(trackingContext(), expressView)
    }

    /**
     * Both ads go through the reflective release before destroy. Either one may be null.
     */
    override fun destroy() {
        releaseAdInternal(expressAd)
        releaseAdInternal(preloadedAd)
        expressAd?.destroy()
        preloadedAd?.destroy()
        super.destroy()
    }

    override fun attach(container: ViewGroup, isFront: Boolean) {
        super.attach(container, isFront)
        if (preloadedAd != null) {
            this.container = container
            preloadedAd?.expressAdView?.let {
                it.setTag(
                    ResourceUtil.getId(container.context, "adview_ad_listener"),
                    listener
                )
            }
            resolveActivity()?.let {
                preloadedAd?.showInteractionExpressAd(it)
                recordAndAttachRender(preloadedAd)
            }
            bindDislike(preloadedAd)
        } else {
            this.container = container
            if (expressAd == null) {
                // If isFront is false, finishing the load will not render. Only a later attach
                // call with the ad loaded will render it.
                pendingRender = isFront
            } else {
                expressAd?.render()
            }
        }
    }

    /**
     * Uses the container's context if it is an Activity, and otherwise BaseActivity.getContext().
     * A null result skips the show.
     */
    private fun resolveActivity(): Activity? {
        return container?.context as? Activity ?: BaseActivity.getContext()
    }

    private fun bindExpressListener(ad: TTNativeExpressAd?) {
        ad?.apply {
             setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onAdShow(view: View, type: Int) {
                    listener.onAdShow(view, type)
                }

                override fun onAdClicked(view: View, type: Int) {
                    listener.onAdClicked(view, type)
                }

                override fun onAdDismiss() {
                    listener.onAdClose()
                }

                override fun onRenderSuccess(view: View, p1: Float, p2: Float) {
                    listener.onRenderSuccess(view, p1, p2)
                }

                override fun onRenderFail(view: View, msg: String, code: Int) {
                    listener.onRenderFail(view, msg, code)
                }

            })
        }
        // The dislike callback is bound at load time. The container may not be set yet, so
        // resolveActivity may fall back.
        bindDislike(ad)
        if (ad != null && ad.interactionType != 4) {
        }
    }

    /**
     * Only onSelected acts: picking a dislike option is treated as a close.
     */
    private fun bindDislike(ad: TTNativeExpressAd?) {
        val activity = resolveActivity()
        if (activity != null && ad != null) {
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {
                }

                override fun onSelected(index: Int, options: String?, enforce: Boolean) {
                    onCloseCallback.invoke()
                }

                override fun onCancel() {

                }
            })
        }
    }
}
