package selviria.ad.baidu

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads one Baidu express interstitial; it goes to the pool once loaded.
 */
class BaiduExpressLoader : AdPreloader() {

    /**
     * The listener is attached before load() so both outcomes reach the preloader: a loaded ad
     * goes to onAdLoaded, no ad goes to onPreApplyFailed with the network's code.
     */
    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        val ad = ExpressInterstitialAd(AdViewFactory.app, posId)
        ad.setLoadListener(object : ExpressInterstitialAd.ExpressInterstitialListener {
            override fun onADLoaded() = onAdLoaded(ad)

            override fun onNoAd(code: Int, message: String?) = onPreApplyFailed(code, "BaiduExpressLoader onNoAd $message")
        })
        ad.load()
    }
}
