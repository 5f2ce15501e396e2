/*
 * Observes ad data and, when an ad loads successfully, shows it in the owner's root view and
 * reports the ad's success flag to the page through the handler name given as callBack.
 */
package com.zm.module.task.component

import selviria.ad.AdViewFactory as AdPoolFactory
import androidx.lifecycle.Observer
import base.repository.AdInfo

class AdCallbackObserver(private val owner: AdCallbackHandler, private val callBack: String) : Observer<AdInfo> {
    override fun onChanged(t: AdInfo?) {
        // A null emission, or one whose success flag is false, is ignored, and the page then gets
        // no callback.
        t?.let {ad ->
            if(ad.success){
                AdPoolFactory.loadAd(ad,owner.rootView, object : AdCallbackListener{
                    override fun onAdCallback(success: Boolean) {
                        owner.webview.callHandler(callBack, success)
                    }
                })
            }
        }
    }
}
