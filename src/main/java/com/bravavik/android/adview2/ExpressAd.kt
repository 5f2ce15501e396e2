/*
 * Loads one express ad and shows its view inside a caller's container with a fade-in. An ad comes
 * either from load, whose listener stores it as pendingAd with a view built by AdViewFactory2, or
 * from loadPreloaded, which sets loadedAd. render uses loadedAd first, then pendingAd. With
 * neither, it records showPending so the load listener renders once the ad arrives. renderExpress
 * is the one path that attaches the view, reports the show and wires the click, and the click
 * clears both stored ads.
 */
package com.bravavik.android.adview2

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import base.AdView
import com.android.sdk.lib.common.util.ScreenUtils
import selviria.ad.loader.AbstractAdView as AdBase
import com.bravavik.android.loader.AdLoadListener
import com.bravavik.android.bean.AdResult
import selviria.ad.data.PreloadAd
import selviria.ad.request.AdRequestManager

class ExpressAd : AdBase() {
    private var adView: View? = null
    /**
     * Set only by render when no ad is stored yet; the load listener reads it to decide whether to
     * render on arrival.
     */
    private var showPending: Boolean = false

    private var pendingAd: AdResult? = null
    override fun load(posId: String, sspName: String, position: Int): AdView? {
        initLoad(posId, sspName, position)

        val cb = object : AdLoadListener {
            override fun onSuccess(result: AdResult) {
                pendingAd = result
                adView = AdViewFactory2.createView(result)
                getLoadCallback()()
                // render was requested before the ad arrived
                if (showPending) {
                    getContainer()?.removeAllViews()
                    renderExpress(result, adView, getContainer())
                }

            }

            override fun onError(errorCode: Int, msg: String) {
                setFailCode(errorCode)
                setFailReason("TuiaSdkAd onFailedToReceiveAd $msg")
                getFailCallback()()
                // Dropping both ads makes a later render wait instead of showing an earlier ad.
                clearAd()
            }

        }
        AdRequestManager.instance.requestAd(posId, cb)
        return this
    }


    /**
     * Filled from a preloaded ad; render prefers it over pendingAd and builds a fresh view for it
     * on each render.
     */
    var loadedAd: AdResult? = null
    private fun clearAd() { pendingAd = null; loadedAd = null }
    override fun loadPreloaded(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {
        loadedAd = takePreloadedAd(aPreloadAd)
        // A preload that yields no ad leaves loadedAd null and fires no loaded callback.
        if (loadedAd != null) {
            applyConfig()
            onLoaded().invoke()
        }
        return this
    }

    private fun renderExpress(result: AdResult, view: View?, adViewContainer: ViewGroup?) {
        adViewContainer?.removeAllViews()
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // take the measured height, else the declared one, falling back to the parent's for match_parent
        val h = if ((adViewContainer?.height ?: 0) > 0) {
            adViewContainer?.height ?: 0
        } else {
            var declaredHeight = adViewContainer?.layoutParams?.height ?: 0
            if (declaredHeight == ViewGroup.LayoutParams.MATCH_PARENT &&
                adViewContainer?.parent is ViewGroup
            ) {
                declaredHeight = (adViewContainer?.parent as? ViewGroup)?.layoutParams?.height ?: declaredHeight
            }
            declaredHeight
        }
        // Example: the container is not yet measured, is declared MATCH_PARENT, and its parent is
        // declared WRAP_CONTENT, so h is WRAP_CONTENT and a configured getHeight() of 100 dp
        // becomes its pixel size. An h of 0 or MATCH_PARENT keeps the ad at WRAP_CONTENT.
        if (h == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (getHeight() > 0) {
                params.height =
                    ScreenUtils.dipTopx(getHeight())
            }
        } else if (h > 0) {
            params.height = h
        }
        params.gravity = Gravity.CENTER
        // A view shown before in another container leaves it first.
        (view?.parent as? ViewGroup)?.removeView(view)
        adViewContainer?.addView(view, params)

        // Fades the view from transparent to opaque over 400 ms.
        val anim: AlphaAnimation = AlphaAnimation(0f, 1f)
        anim.duration = 400
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(anim)
        view?.startAnimation(animationSet)

        // The show is reported, and onRendered and getOnLoad run, on every render, not once per
        // ad.
        result.reportShow()
        onRendered()
        getOnLoad()()

        view?.setOnClickListener {
            result.reportClick()
            result.reportClose()
            getClickCallback()()
            clearAd()
        }
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun render(container: ViewGroup, showWhenReady: Boolean) {
        super.render(container, showWhenReady)
        reportEvent(9)
        // When neither ad exists and showWhenReady is false, nothing renders when the load
        // completes.
        val ad = loadedAd
        if (ad != null) {
            setContainer(container)
            val preloadedView = AdViewFactory2.createView(ad)
            renderExpress(ad, preloadedView, container)
        } else {
            val ad = pendingAd
            setContainer(container)
            if (ad == null) {
                showPending = showWhenReady
            } else {
                renderExpress(ad, adView, container)
            }
        }
    }
}
