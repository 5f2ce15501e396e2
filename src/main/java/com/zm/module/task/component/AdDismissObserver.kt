/*
 * Observes ad data, loads each successful ad into the owner's root view and, once that ad is
 * dismissed, tells the page which window type closed through the ZQKD_ADWINDOW_DATA handler.
 */
package com.zm.module.task.component

import selviria.ad.AdViewFactory as AdPoolFactory
import androidx.lifecycle.Observer
import base.repository.AdInfo

class AdDismissObserver(private val owner: AdDismissHandler, private val type: Int) : Observer<AdInfo> {
    override fun onChanged(t: AdInfo?) {
        t?.let {ad ->
            if(ad.success){
                val abstractAdView = AdPoolFactory.loadAd(ad,owner.rootView)
                // loadAd may return null; then no listener is set and the page never hears of a
                // dismissal.
                abstractAdView?.setAdListener(object : AdDismissListener{
                    override fun onAdDismiss() {
                        owner.webview.callHandler(ConfigWebView.ZQKD_ADWINDOW_DATA, type)
                    }
                })
            }
        }
    }
}
