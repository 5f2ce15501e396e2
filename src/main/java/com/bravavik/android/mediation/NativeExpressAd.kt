/*
 * Loads one native ad through a unified-native loader, or adopts a preloaded one, and shows it in
 * a caller's container as an express view. createAd starts the load. onAdLoaded keeps the first
 * ad, signals success and, if show() ran earlier with showWhenLoaded, builds and fades in the view
 * at that point. show() either renders at once or stores the container and the showOnLoad flag for
 * that deferred path. renderExpressView wires listeners that report clicks, first exposure and
 * show price, and on render success it sizes the express view into an inflated layout. destroy
 * clears the container and releases the ad and the loader.
 */
package com.bravavik.android.mediation

import selviria.ad.loader.AbstractAdView as BaseSplashAdapter
import ad.analytics.core.data.ADMA
import android.app.Activity
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import base.AdView
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.bravavik.android.cache.ActivityUtils
import com.android.sdk.lib.common.util.ScreenUtils
import com.bravavik.android.cache.Logger
import com.bravavik.android.cache.ResourceUtil
import com.bravavik.android.adinfo.AdInfoMapper
import com.bravavik.android.adslot.AdSlotOptions
import com.bravavik.android.tracker.AdTracker
import com.qq.e.ads.nativ.NativeExpressADView
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

class NativeExpressAd : BaseSplashAdapter() {
    /**
     * Set only by a successful load or by adopting a preload; while it is null, show() defers
     * instead of rendering.
     */
    private var nativeAd: GMNativeAd? = null
    private val tag:String = NativeExpressAd::class.java.simpleName
    /**
     * Assigned only in createAd; destroy checks isInitialized because an instance filled through
     * createPreloadAd never assigns it.
     */
    private lateinit var unifiedNativeAd: GMUnifiedNativeAd
    /**
     * Set by show() when no ad is held yet; read in onAdLoaded to decide whether to render right
     * away.
     */
    private var showOnLoad = false
    /**
     * Guards onLoadReport so it fires at most once per instance, even if onAdShow is called again.
     */
    private var exposed = false

    override fun createAd(posId: String, sspName: String, adIndex: Int): AdView? {
        super.initAd(posId, sspName, adIndex)
        // Falls back to the application object when no activity is available, so loading can start
        // without one.
        unifiedNativeAd =  GMUnifiedNativeAd(getActivity()?:AdViewFactory.app, posId)
        //优量汇信息流
        val gdtOption = AdSlotOptions.gdtOption()
        //百度信息流
        val bdOption = AdSlotOptions.baiduOption()
        // Requests a single ad with sound on, image width from getWidth() and height 0.
        val loadParam = GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(bdOption)
            .setGMAdSlotGDTOption(gdtOption)
            .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
            .setMuted(false)
            .setImageAdSize(getWidth().toInt(), 0)
            .setAdCount(1)
            .setBidNotify(true)
            .build()
        unifiedNativeAd.loadAd(loadParam, object :GMNativeAdLoadCallback{

            override fun onAdLoaded(ads: MutableList<out GMNativeAd>) {
                 // An empty list is only logged; neither onSuccess nor onFail is called.
                 if(ads.isEmpty()){
                     Log.e(tag,"on FeedAdLoaded: ad is null!")
                     return
                 }

                 Log.e(tag,"on FeedAdLoaded: ad size:" + ads.size)
                 needsRetry = false
                 // Only the first ad is kept, even when several arrive.
                 nativeAd=ads[0]
                 onSuccess.invoke()
                 // True only when show() ran before this callback with showWhenLoaded, which also
                 // stored the container through setContainer.
                 if (showOnLoad) {
                     getContainer()?.let {
                         createAdView(it)?.let { adView -> it.addView(adView) }
                     }
                     playFadeIn(getContainer())
                 }
            }

            override fun onAdLoadedFail(adError: AdError) {
                Log.e(tag,"on onAdLoadedFail: AdError:" + adError.message)
                // Code and message are stored before onFail so its handler can read them.
                failCode = adError.code
                failReason = adError.message
                onFail.invoke()
            }
        })

        return this
    }



    override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, adIndex: Int): AdView? {
       (takePreloadedAd(aPreloadAd) as GMNativeAd?)?.let {
            this.nativeAd=it
            applyConfig()
            onPreloadReady()
        }
        return this
    }

    /**
     * The returned layout starts with an empty inner frame; the express view is added to it only
     * later, in onRenderSuccess.
     */
    private fun renderExpressView(ad:GMNativeAd,container: ViewGroup):View{
        val inflater = LayoutInflater.from(container.context)
        val containerView =
            inflater.inflate(ResourceUtil.getLayoutId(container.context, "ad_tt_m_native_express"), null, false)
        val expressContainer = containerView.findViewById<FrameLayout>(
            ResourceUtil.getViewId(container.context, "ad_iv_express")
        )
        if(ad.hasDislike()){
            // Tries the container's context, then a ContextThemeWrapper's base context, then
            // getActivity() and the top activity; if none is an Activity, the bare layout is
            // returned before the listener is set and before render() is called.
            val activity = (container.context as? Activity)
                ?: (container.context as? ContextThemeWrapper)
                    ?.baseContext
                    ?.let { it as? Activity }
                ?: getActivity()?: ActivityUtils.getTopActivity()?:return containerView
            ad.setDislikeCallback(activity,object :GMDislikeCallback{
                override fun onShow() {

                }

                override fun onSelected(
                    position: Int,
                    message: String?
                ) {
                    Log.e(tag,"dislike 点击了")
                    AdTracker.handleInteraction(container)
                }

                override fun onRefuse() {

                }

                override fun onCancel() {
                    Log.e(tag,"dislike 点击了取消")
                }

            })
        }
        ad.setNativeAdListener(object : GMNativeExpressAdListener {
            override fun onAdClick() {
                onClickReport.invoke(AdInfoMapper.AdInfoMap.getReportParams(ad))
                Log.e(tag,"onAdClick")
                AdTracker.handleInteraction(container)
            }

            override fun onAdShow() {
                // Placement info is stored before the fields for reporting are gathered.
                placement = ADMA.getAdInfo(ad,102)
                // On the type-3 path, this swaps the inner view's context for the container's
                // activity.
                fixExpressViewContext(ad)
                val map = AdInfoMapper.AdInfoMap.getReportParams(ad)
                if (!exposed) {
                    exposed = true
                    onLoadReport.invoke(map)
                }
                Log.e(tag,"onAdShow")
                // Defaults to 7 and the pr entry or "0". The when picks 7, 6 or 12 by adTypeOf,
                // and any other type returns without reportShow; for example, type 3 with pr "150"
                // reports (6, "150").
                var reportType = 7
                var price = map["pr"] ?: "0"
                when (adTypeOf(ad)) {
                    1 -> {
                        reportType = 7
                        price = map["pr"] ?: "0"
                    }
                    3 -> {
                        // 优量汇
                        reportType = 6
                        price = map["pr"] ?: "0"
                    }
                    7 -> {
                        reportType = 12
                        price = map["pr"] ?: "0"
                    }
                    else -> {
                        return
                    }
                }
                reportShow(reportType, price)
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.e(tag,"onRenderFail   code="+code+",msg="+msg)
                // Which failure report is sent depends on whether the ad already counts as loaded.
                if (isLoaded()) {
                    AdConfigManager.reportLoadingCacheFail(getSspName(), getPosition(), adType, requestId, AdInfoMapper.AdInfoMap.getReportParams(ad))
                } else {
                    AdConfigManager.reportLoadingFail(getSspName(), getPosition(), adType, requestId, AdInfoMapper.AdInfoMap.getReportParams(ad))
                }
            }

            override fun onRenderSuccess(width: Float, height: Float) {
               val expressView =  ad.expressView
                try {
                    // Replaces View.mContext on the express view with the container's Activity by
                    // reflection; a failure is only logged and layout still continues.
                    val finalContext = container.context as? Activity
                    if (finalContext == null) {
                        Logger.withTag("TTMediationTPInfoAd")
                            .debug("container.getContext() is not Activity")
                    } else {
                        View::class.java.getDeclaredField("mContext")
                            .apply {
                                isAccessible = true
                            }
                            .set(expressView, finalContext)
                    }
                } catch (e: Throwable) {
                    Logger.withTag("TTMediationTPInfoAd")
                        .debugThrowable(e)
                }

                val finalWidth: Int
                val finalHeight: Int
                // Width -1 with height -2, or any height of 0, gives match-parent width and
                // wrap-content height. Otherwise the width is ScreenUtils.dipTopx(getWidth()) and
                // the height keeps the reported ratio: if that returns 720 and the reported size
                // is 300x150, the height is 720*150/300 = 360.
                if (width.toInt() == -1 && height.toInt() == -2 || height.toInt() == 0
                ) {
                    finalWidth = ViewGroup.LayoutParams.MATCH_PARENT
                    finalHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    finalWidth = ScreenUtils.dipTopx(getWidth())
                    finalHeight = (finalWidth * height / width).toInt()
                }
                // The container is tracked only when an express view exists to attach.
                if(expressView != null){
                    // The view is detached first because Android's addView rejects a child that
                    // still has a parent.
                    ActivityUtils.removeFromParent(expressView)
                    val params = FrameLayout.LayoutParams(finalWidth, finalHeight)
                    params.gravity = Gravity.CENTER
                    expressContainer.removeAllViews()
                    expressContainer.addView(expressView,params)
                    prepareShow()
                }
            }
        })
        // Results arrive through onRenderSuccess or onRenderFail set above; reportInvokeShow is
        // sent right after this call in either case.
        ad.render()
        AdConfigManager.reportInvokeShow(getSspName(), getPosition(), adType, requestId)
        return containerView
    }

    /**
     * Returns null when no ad is held or the ad is not an express ad.
     */
    private fun createAdView(container: ViewGroup): View? {
        nativeAd?.let {
           return if(it.isExpressAd){
              renderExpressView(it,container)
            }else{
                //暂不支持自渲染
               null
            }
        }?:return null
    }
    private fun playFadeIn(targetView: View?) {
        val animationSet = AnimationSet(true)
        // Fades from half opacity to full over 300 ms; a null target does nothing.
        val alphaAnimation = AlphaAnimation(0.5f, 1.0f)
        alphaAnimation.duration = 300
        animationSet.addAnimation(alphaAnimation)
        targetView?.startAnimation(animationSet)
    }
    private fun fixExpressViewContext(ad:GMNativeAd){
        try {
            // Reads a private field named a from the ad and, for type 3, a field a of that object,
            // expecting a NativeExpressADView. A missing field or another type is caught or
            // skipped, and the context is left unchanged.
            val privateAField = ad.javaClass.getDeclaredField("a")
            privateAField.isAccessible = true
            val aGMBannerExpressAd = privateAField[ad]
            if (adTypeOf(ad) == 3) {
                var view: NativeExpressADView? = null
                aGMBannerExpressAd?.let {
                    val privateAField = it.javaClass.getDeclaredField("a")
                    privateAField.isAccessible = true
                    view = privateAField[it] as? NativeExpressADView
                }
                view?.run {
                    setViewContext(this)
                }
            }
        } catch (e: Throwable) {
            // Reflection failures are ignored
        }
    }

    private fun setViewContext(view: NativeExpressADView): Boolean {
        try {
            // Returns false when no container is stored, its context is not an Activity, or
            // reflection throws; returns true once mContext is replaced.
            val finalContext = getContainer()?.context as? Activity ?: run {
                Logger.withTag("TTMediationTPInfoAd").debug("container.getContext() is not Activity")
                return false
            }
            View::class.java.getDeclaredField("mContext")
                .apply {
                    isAccessible = true
                }
                .set(view, finalContext)
        } catch (e: Throwable) {
            Logger.withTag("TTMediationTPInfoAd")
                .debugThrowable(e)
            return false
        }
        return true
    }
    /**
     * Clears the container's views before releasing the ad and the loader.
     */
    override fun destroy() {
        if(getContainer()!=null){
            getContainer()?.removeAllViews()
        }
        nativeAd?.destroy()
        if (this::unifiedNativeAd.isInitialized) {
            unifiedNativeAd.destroy()
        }
    }

    override fun show(container: ViewGroup, showWhenLoaded: Boolean) {
        super.show(container, showWhenLoaded)
        // prepareShow runs here and again in onRenderSuccess once the view is attached.
        prepareShow()
        if (nativeAd != null) {
           // Readiness is reported as 0 when the held ad's isReady is true, otherwise 1.
           AdConfigManager.reportAdReady(getSspName(), requestId, getPosition(),if (nativeAd != null && nativeAd!!.isReady) 0 else 1)
            // Clearing first keeps repeated show() calls from stacking ad views.
            container.removeAllViews()
            // 创建广告视图
            createAdView(container)?.let {
                container.addView(it)
            }
            //容器呈现动画
            playFadeIn(container)
        }else{
            // The container is stored so that onAdLoaded can render into it later.
            setContainer(container)
            //标记展示状态（广告在加载完毕时自动显示）
            showOnLoad = showWhenLoaded
        }
    }
}
