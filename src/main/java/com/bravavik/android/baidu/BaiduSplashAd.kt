/*
 * Loads a Baidu splash ad into the current activity and shows it in the attached container,
 * whichever of loading and attaching finishes last. onADLoaded either shows the ad at once when
 * pendingShow is set or keeps it in readySplash for attachToContainer to show. SDK callbacks are
 * forwarded to the base class's click, close, fail, success and load-report hooks, and dismissal
 * destroys the SDK ad.
 */
package com.bravavik.android.baidu

import ad.analytics.core.data.ADMA
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import com.bravavik.android.cache.Logger
import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

class BaiduSplashAd : AbstractAdView(), SplashInteractionListener {

    private val TAG: String = BaiduSplashAd::class.java.simpleName

    private var splashAd: SplashAd? = null
    private var readySplash: SplashAd? = null
    private var pendingShow: Boolean = false

    override fun loadAd(posId: String, sspName: String, position: Int): AdView {
        return loadWithSsp(posId, sspName, position)
    }

    override fun loadFromPreload(preloadAd: PreloadAd, posId: String, position: Int): AdView {
        // The preload only supplies the ssp name, which becomes empty when the config has no ad
        // name; a fresh SDK load always runs.
        return loadWithSsp(posId, preloadAd.adConfig.adName ?: "", position)
    }

    override fun loadWithSsp(posId: String, sspName: String, position: Int): AdView {
        super.loadWithSsp(posId, sspName, position)
        splashAd = SplashAd(BaseActivity.getActivity(), posId, this)
        splashAd?.load()
        return this
    }

    override fun destroy() {
        splashAd?.destroy()
    }

    override fun attachToContainer(container: ViewGroup, transparentMode: Boolean) {
        super.attachToContainer(container, transparentMode)
        if (readySplash != null) {
            readySplash?.show(container)
            readySplash = null
        } else {
            // With no ad yet, a later onADLoaded shows into the container only if this attach was
            // in transparent mode; otherwise the ad waits in readySplash until the next attach.
            pendingShow = transparentMode
        }
    }

    override fun onAdClick() {
        Logger.withTag(TAG).debug("Baidu splash ad onAdClick")
        getOnClick().invoke()
    }

    override fun onAdDismissed() {
        Logger.withTag(TAG).debug("Baidu splash ad onAdDismissed")
        getOnClose().invoke()
        destroy()
    }

    override fun onAdFailed(errorMessage: String?) {
        Logger.withTag(TAG).debug("Baidu splash ad onAdFailed $errorMessage")
        // The SDK gives only a message, so the fail code is fixed at -404.
        setFailCode(-404)
        setFailReason(errorMessage)
        getOnFail().invoke()
    }

    override fun onAdPresent() {
        Logger.withTag(TAG).debug("Baidu splash ad onAdPresent")
        // Both fields refer to the same loaded ad, so either one works as the source for the
        // placement info.
        val placement = ADMA.getAdInfo(readySplash ?: splashAd, 600)
        setPlacement(placement)
        AdConfigManager.reportRenderSuccess(
            getSspName(),
            getPosition(),
            getPosId(),
            getRequestId(),
            getScript()?.contentObj?.reportData
        )
        getOnLoadReport().invoke(emptyMap())
    }

    override fun onLpClosed() {
    }

    override fun onADLoaded() {
        Logger.withTag(TAG).debug("Baidu splash ad onADLoaded")
        if (pendingShow) {
            // Nothing is shown if the base class has no container at this point.
            getContainer()?.let { splashAd?.show(it) }
        } else {
            readySplash = splashAd
        }
        // Success is reported whether the ad was shown now or kept for a later attach.
        getOnSuccess().invoke()
    }

    override fun onAdCacheFailed() {
    }

    override fun onAdCacheSuccess() {
    }
}
