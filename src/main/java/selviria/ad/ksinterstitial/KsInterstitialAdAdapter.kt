/*
 * Adapts interstitial ads from the KS ad SDK to the shared ad base, either by requesting one in
 * real time for a position id or by taking one from the preload cache. showAd prefers the
 * preloaded ad, then the real-time one, and otherwise stores the request in pendingShow so the
 * load callback can show the ad when it arrives. Showing first binds an interaction listener that
 * forwards show, click, close and error events to the base callbacks and the tracker. destroy
 * dismisses any dialog still held by either ad.
 */
package selviria.ad.ksinterstitial

import ad.analytics.core.data.ADMA
import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.bravavik.android.cache.Logger
import selviria.ad.loader.AbstractAdView as AdBase
import com.bravavik.android.tracker.AdTracker
import com.bravavik.android.kuaishou2.KsSdkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

class KsInterstitialAdAdapter: AdBase() {
    /**
     * Checked before realtimeAd in showAd, so a preloaded ad wins when both exist.
     */
    private var preloadedAd: KsInterstitialAd? = null
    private var realtimeAd: KsInterstitialAd? = null
    /**
     * Set from the container in showAd; stays null when that context is not an Activity.
     */
    private var activity: Activity? = null
    // Set when a show was requested before the real-time ad finished loading
    private var pendingShow = false

    override fun createAd(posId: String, sspName: String, adSourceType: Int): AdView? {
        super.setupAd(posId, sspName, adSourceType)
        // toLong throws NumberFormatException for a non-numeric id before any request is made.
        val scene = KsScene.Builder(posId.toLong()).build()
        // If no load manager is returned, the safe call skips the request, no listener callback
        // ever fires, and this adapter is still returned.
        KsSdkManager.getLoadManager()?.loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onRequestResult(count: Int) {
            }

            override fun onInterstitialAdLoad(list: MutableList<KsInterstitialAd>?) {
                if(list.isNullOrEmpty()) {
                    errorCode = -404
                    errorMessage = "广告数据为空"
                    errorCallback.invoke()
                } else {
                    // Only the first ad of the list is kept.
                    realtimeAd = list[0]
                    showCallback.invoke()
                    // True only when showAd ran earlier with isShow set and found neither ad
                    // loaded.
                    if (pendingShow) showInterstitial(realtimeAd)
                }
            }

            override fun onError(code: Int, msg: String?) {
                errorCode = code
                errorMessage = msg
                errorCallback.invoke()
            }

        })
        return this
    }

    override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, adSourceType: Int): AdView? {
        // An absent preload gives null, which takes the no-fill reporting branch below.
        preloadedAd = takePreloadedAd(aPreloadAd)
        if(preloadedAd == null) {
            AdConfigManager.reportCacheMiss(sspName, adSourceType, requestId, script?.contentObj?.reportData)
        } else {
            applyConfig()
            onPreloadLoaded()
        }
        return this
    }

    /**
     * The listener is bound before showing so onAdShow reaches it. Returns false only when neither
     * the stored activity nor BaseActivity.context is available; otherwise true.
     */
    private fun showInterstitial(ad: KsInterstitialAd?): Boolean {
        bindInteractionListener(ad)
        val act = activity ?: BaseActivity.context
        return act?.let {
            val config = KsVideoPlayConfig.Builder().build()
            ad?.showInterstitialAd(it, config)
            trackAdShow(ad)
            true
        } ?: false
    }

    private fun bindInteractionListener(ksInterstitialAd: KsInterstitialAd?) {
        ksInterstitialAd?.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
            override fun onAdShow() {
                placement = ADMA.getAdInfo(ksInterstitialAd, 403)
                exposureCallback.invoke()
                // Waits one second on the main thread, then reports exposure with the tracking
                // view that trackAdShow set just after showInterstitialAd was called.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(1000)
                    AdTracker.reportExposure(lazyAd, view, 33)
                }
                Logger.withTag("KsInterstitialAdReal").debug("onAdShow")
            }

            override fun onAdClicked() {
                clickCallback.invoke()
                AdTracker.detachTrackingView(view)
                Logger.withTag("KsInterstitialAdReal").debug("onAdClicked")
            }

            override fun onPageDismiss() {
                Logger.withTag("KsInterstitialAdReal").debug("onPageDismiss")
                closeCallback.invoke()
            }

            override fun onVideoPlayStart() {
                Logger.withTag("KsInterstitialAdReal").debug("onVideoPlayStart")
            }

            override fun onVideoPlayEnd() {
                Logger.withTag("KsInterstitialAdReal").debug("onVideoPlayEnd")
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                errorCode = code
                // The SDK's extra code is kept as the error message text.
                errorMessage = extra.toString()
                errorCallback.invoke()
                Logger.withTag("KsInterstitialAdReal").debug("onVideoPlayError")
            }

            override fun onSkippedAd() {
                Logger.withTag("KsInterstitialAdReal").debug("onSkippedAd")
            }

            override fun onAdClosed() {
                Logger.withTag("KsInterstitialAdReal").debug("onAdClosed")
                closeCallback.invoke()
                AdTracker.detachTrackingView(view)
            }
        })

    }

    private fun trackAdShow(ad: KsInterstitialAd?) {
        // This view is read by the delayed exposure report and detached again on click or close.
        view = AdTracker.createTrackingView(33, ad)
        AdTracker.attachTrackingView(lazyAd, view)
    }

    override fun destroy() {
        super.destroy()
        // The SDK keeps its interstitial dialog in the private field "d"; dismiss it if still present
        runCatching {
            preloadedAd?.let {
                val dField = it.javaClass.getDeclaredField("d")
                dField.isAccessible = true
                val dValue = dField.get(it)
                Logger.withTag("KsInterstitialAdReal").debug("预加载的广告destroy d = $dValue")
                if(dValue is Dialog) dValue.dismiss()
            }
        }
        runCatching {
            realtimeAd?.let {
                val dField = it.javaClass.getDeclaredField("d")
                dField.isAccessible = true
                val dValue = dField.get(it)
                Logger.withTag("KsInterstitialAdReal").debug("实时加载的广告destroy d = $dValue")
                if(dValue is Dialog) dValue.dismiss()
            }
        }
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun showAd(container: ViewGroup, isShow: Boolean) {
        super.showAd(container, isShow)
        // A context that is not itself an Activity gives null here, and showInterstitial then
        // falls back to BaseActivity.context.
        activity = container.context as? Activity
        preloadedAd?.let {
            showInterstitial(it)
        } ?: realtimeAd?.let {
            showInterstitial(it)
        } ?: run {
            // Stores isShow as given, so with false a later load does not show the ad
            // automatically.
            pendingShow = isShow
        }
    }
}
