package com.bravavik.android.nativead

import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader

/**
 * Preloads GDT self-render ads (at most three, as NativeExpressAdLoader asks); each one goes to the
 * pool.
 */
class GdtSelfRenderLoader : AdPreloader() {

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        // A null preload count means one, and any count above three is cut to three (5 becomes 3).
        val count = (contentObj.preload ?: 1).coerceAtMost(3)
        NativeUnifiedAD(AdViewFactory.app, posId, object : NativeUnifiedAD.NativeADUnifiedListener {
            override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                // An empty list is reported as a failure with code -1.
                if (ads.isEmpty()) return onPreApplyFailed(-1, "GdtSelfRenderLoader: no ad")
                ads.forEach { onAdLoaded(it) }
            }

            override fun onNoAD(error: AdError) = onPreApplyFailed(error.errorCode, "GdtSelfRenderLoader onNoAD ${error.errorMsg}")
        }).loadData(count)
    }
}
