/*
 * Wraps an interstitial unit from the ad SDK as an AdView and serves as both its ad listener and
 * its video listener. createAd builds and loads a fresh UnifiedInterstitialAD, while
 * createPreloadAd adopts one cached by a producer. attachContainer shows the preloaded ad first,
 * then realAd, which is the fresh ad kept once rendering succeeds. If neither is ready, it stores
 * the container and show flag so onRenderSuccess can show the ad later. showAd records shownAd and
 * starts tracking. onADExposure reports that ad and may call patchContext to point the SDK's views
 * at the container's Activity.
 */
package com.bravavik.android.gdtad

import ad.analytics.core.data.ADMA

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import base.AdView

import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.cache.ActivityUtils
import com.bravavik.android.cache.Logger
import com.bravavik.android.preload.GdtInterstitialADProducer
import com.bravavik.android.tracker.AdTracker
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

import java.lang.reflect.Field
import java.util.Locale

import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

class GdtInterstitialAd : AbstractAdView(), UnifiedInterstitialADListener,
    UnifiedInterstitialMediaListener {

    companion object {
        /**
         * Autoplay starts muted while the detail page plays with sound; the autoplay policy value
         * is passed through as given.
         */
        fun buildVideoOption(): VideoOption {
            return VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setAutoPlayPolicy(1)
                .build()
        }
    }

    @JvmField
    val tag = GdtInterstitialAd::class.java.simpleName

    //广点通预加载缓存的广告对象
    @JvmField
    var preloadedAd: UnifiedInterstitialAD? = null


    @JvmField
    var interstitialAd: UnifiedInterstitialAD? = null

    @JvmField
    var pendingShow: Boolean = false

    //曝光检测模式
    @JvmField
    var exposureMode: Int = 0

    //当前展示的广告
    @JvmField
    var shownAd: UnifiedInterstitialAD? = null

    //渲染成功后待展示的广告
    var realAd: UnifiedInterstitialAD? = null

    //创建实时加载广告
    override fun createAd(posId: String, sspName: String, index: Int): AdView? {
        // The previous fresh ad is closed and destroyed, and both interstitialAd and realAd are
        // cleared. This keeps an ad from an earlier load from being shown after a reload.
        super.setup(posId, sspName, index)
        interstitialAd?.close()
        interstitialAd?.destroy()
        // exposureMode defaults to 0 when the config or its gdt_xc value is null, and onADExposure
        // patches context only for 0 or 2.
        exposureMode = AdConfigManager.getAdConfig(sspName, index)?.gdt_xc ?: 0

        interstitialAd = null
        realAd = null
        //新加载广告
        val context = BaseActivity.getContext()
        val topActivity = ActivityUtils.topActivity()
        // The first non-null of these is used: BaseActivity.getContext(), the top activity, then
        // AdViewFactory.getActivity().
        val activity = context ?: topActivity ?: AdViewFactory.getActivity()

        val interstitialAD = UnifiedInterstitialAD(activity, posId, this)
        this.interstitialAd = interstitialAD
        interstitialAD.setVideoOption(buildVideoOption())
        // The result arrives at onRenderSuccess, onRenderFail or onNoAD.
        interstitialAD.loadAD()
        return this
    }

    override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, index: Int): AdView? {
        // A GdtInterstitialADProducer is a cache hit. setListeners registers this object as both
        // the ad listener and the media listener. Any other preload is reported as a miss and
        // tryReplenish runs.
        if (aPreloadAd.ad is GdtInterstitialADProducer) {
            preloadedAd = (aPreloadAd.ad as GdtInterstitialADProducer).getInterstitialAd()
            setState(2)
            setLoaded(true)
            setNeedsRetry(false)
            (aPreloadAd.ad as GdtInterstitialADProducer).setListeners(this, this)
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

    /**
     * Both the fresh ad and the preloaded ad are closed before being destroyed, and a null field
     * is skipped.
     */
    override fun destroy() {
        super.destroy()
        interstitialAd?.close()
        interstitialAd?.destroy()
        preloadedAd?.close()
        preloadedAd?.destroy()
    }

    //对外展示广告
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun attachContainer(container: ViewGroup, show: Boolean) {
        super.attachContainer(container, show)
        // If the container's context is not an Activity, the method logs and returns before
        // setContainer, so no container is stored.
        val activity = container.context as? Activity ?: run {
            Logger.withTag("GdtInterstitialAD").debug("container.getContext() is not Activity")
            return
        }

        val ad: UnifiedInterstitialAD
        if (preloadedAd != null) {
            setContainer(container)
            ad = preloadedAd!!

        } else if (realAd != null) {
            setContainer(container)
            ad = realAd!!
        } else {
            // With nothing loaded yet, the container and the show flag are kept; onRenderSuccess
            // later shows the ad through this container.
            setContainer(container)
            pendingShow = show
            return
        }
        showAd(ad, activity)
    }

    /**
     * The click URL is logged only when interstitialAd is set, so a click on a preloaded-only ad
     * logs nothing. AdTracker.flush receives the view bound when the ad was shown.
     */
    override fun onADClicked() {
        onClick.invoke()
        interstitialAd?.run {
            Logger.withTag(tag)
                .debug("onADClicked : " + (if (extraInfo != null) extraInfo?.get("clickUrl") else ""))
        }
        AdTracker.flush(view)
    }

    override fun onADClosed() {
        onClose.invoke()
        Logger.withTag(tag)
            .debug("onADClosed")
        AdTracker.flush(view)
    }

    override fun onADExposure() {
        placement = ADMA.getAdInfo(shownAd, 203)
        onLoadReport.invoke(emptyMap())

        Logger.withTag(tag)
            .debug("onADExposure")
        // Only modes 0 and 2 patch context; for example, gdt_xc = 1 leaves the SDK views
        // untouched. Each ad that is present is patched, and a failed patch only yields false.
        if (exposureMode == 0 || exposureMode == 2) {
            preloadedAd?.run {
                patchContext(this)
            }
            interstitialAd?.run {
                patchContext(this)
            }
        }
        AdTracker.onExposure(lazyAd, view, 32)
    }

    override fun onADLeftApplication() {
        Logger.withTag(tag)
            .debug("onADLeftApplication")
    }

    override fun onADOpened() {
        Logger.withTag(tag)
            .debug("onADOpened")
    }

    /**
     * Nothing happens here; onRenderSuccess raises onSuccess instead.
     */
    override fun onADReceive() {

    }

    override fun onNoAD(error: AdError) {
        val msg = String.format(
            Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
            error.errorCode, error.errorMsg
        )
        setFailCode(error.errorCode)
        setFailReason("onNoAD, ${error.errorMsg}")
        onFail.invoke()
        Logger.withTag(tag).debug(msg)
    }

    override fun onRenderFail() {
        // Render failures carry no AdError, so the fixed code -404 and a fixed reason are stored.
        setFailCode(-404)
        setFailReason("onNoAD, onRenderFail")
        onFail.invoke()
    }

    /**
     * onSuccess fires first. The media listener is attached only when adPatternType is 2. With no
     * pending show, the fresh ad is kept in realAd for a later attachContainer. Otherwise it is
     * shown on the stored container's Activity, or dropped with a log if that context is not an
     * Activity.
     */
    override fun onRenderSuccess() {
        onSuccess.invoke()
        interstitialAd?.run {
            if (adPatternType == 2) {
                setMediaListener(this@GdtInterstitialAd)
            }
            Logger.withTag(tag)
                .debug("onADReceive , eCPM = $ecpm , eCPMLevel = $ecpmLevel")
        }

        if (!pendingShow) {
            interstitialAd?.let {
                realAd = it
            }
            return
        } else {
            val activity = container?.context as? Activity ?: run {
                Logger.withTag("GdtInterstitialAD").debug("container.getContext() is not Activity")
                return
            }
            showAd(interstitialAd, activity)
        }

    }

    override fun onVideoCached() {
        Logger.withTag(tag)
            .debug("onVideoCached")
    }

    override fun onVideoComplete() {
        // onVideoComplete and onVideoInit are the only video callbacks that change state; the rest
        // only log.
        onPlayComplete.invoke()
        Logger.withTag(tag)
            .debug("onVideoComplete")
    }

    override fun onVideoError(error: AdError) {
        Logger.withTag(tag)
            .debug("onVideoError, code = " + error.errorCode + ", msg = " + error.errorMsg)
    }

    override fun onVideoInit() {
        setNeedsRetry(false)
        Logger.withTag(tag)
            .debug("onVideoInit")
    }

    override fun onVideoLoading() {
        Logger.withTag(tag)
            .debug("onVideoLoading")
    }

    override fun onVideoPageClose() {
        Logger.withTag(tag)
            .debug("onVideoPageClose")
    }

    override fun onVideoPageOpen() {
        Logger.withTag(tag)
            .debug("onVideoPageOpen")
    }

    override fun onVideoPause() {
        Logger.withTag(tag)
            .debug("onVideoPause")
    }

    override fun onVideoReady(duration: Long) {
        Logger.withTag(tag)
            .debug("onVideoReady, duration = $duration")
    }

    override fun onVideoStart() {
        Logger.withTag(tag)
            .debug("onVideoStart")
    }

    /**
     * bind receives the type code 32 that onADExposure also passes to AdTracker.onExposure, and
     * the show is reported against lazyAd.
     */
    fun trackAd(ad: UnifiedInterstitialAD?) {
        AdTracker.run {
            view = bind(32, ad)
            onShow(lazyAd, view)
        }
    }

    fun showAd(ad: UnifiedInterstitialAD?, activity: Activity) {
        // shownAd is recorded before show, so that onADExposure can pass it to ADMA.getAdInfo.
        shownAd = ad
        ad?.show(activity)
        trackAd(ad)
    }

    /**
     * 通过反射将广点通模版广告视图的 mContext 替换为容器所在的 Activity
     * */
    fun patchContext(ad: UnifiedInterstitialAD): Boolean {
        // The walk reads a field named a on the ad's grandparent class, then two nested fields
        // named c, and returns false at the first null link.
        return try {
            val superClass: Class<*> = ad.javaClass.superclass
            val declaredField: Field = superClass.superclass.getDeclaredField("a")
            declaredField.isAccessible = true
            val tvsAD: Any? = declaredField.get(ad)
            if (tvsAD == null) {
                return false
            }
            val adoField = tvsAD.javaClass.getDeclaredField("c")
            adoField.isAccessible = true

            val ado = adoField.get(tvsAD)
            if (ado == null) {
                return false
            }
            val adField = ado.javaClass.getDeclaredField("c")
            adField.isAccessible = true

            val nativeUnifiedADData = adField.get(ado)
            if (nativeUnifiedADData == null) {
                return false
            }
            // Every declared field whose type name matches NativeExpressADView is collected, so
            // each such view on the ad data is patched.
            val fields = nativeUnifiedADData.javaClass.declaredFields
            val viewFields: MutableList<Field> = ArrayList()
            for (field in fields) {
                val type = field.type
                if (type.name == NativeExpressADView::class.java.name) {
                    viewFields.add(field)
                }
            }
            var isPatched = false
            for (field in viewFields) {
                field.isAccessible = true
                val view: NativeExpressADView? = field.get(nativeUnifiedADData) as? NativeExpressADView
                if (view == null) {
                    continue
                }
                // The container's context is checked for each view. A non-Activity context returns
                // false, even if an earlier view was already patched.
                val activity = container?.context as? Activity ?: run {
                    Logger.withTag("GdtInterstitialAD").debug("container.getContext() is not Activity")
                    return false
                }
                // View has no public setter for its context, so the private mContext field is
                // written directly.
                val contextField = View::class.java.getDeclaredField("mContext")
                contextField.isAccessible = true
                contextField[view] = activity
                isPatched = true
            }
            // The result is true only when at least one non-null view field was rewritten.
            isPatched
        } catch (e: Throwable) {
            Logger.withTag("GdtInterstitialAD").debugThrowable(e)
            false
        }
    }
}
