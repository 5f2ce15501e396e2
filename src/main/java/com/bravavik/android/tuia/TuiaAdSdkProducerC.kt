/*
 * startPreload stores the scene id, then loadAd requests an ad by posId through AdRequestManager.
 * Success invokes onStartCallback and then onAdLoaded with the result, in that order. Failure
 * forwards the code and a prefixed message to onPreApplyFailed, with no retry in this class.
 */
package com.bravavik.android.tuia

import com.bravavik.android.loader.AdLoadListener
import com.bravavik.android.bean.AdResult
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.request.AdRequestManager

class TuiaAdSdkProducerC : AdPreloader() {

    fun loadAd() {
        AdRequestManager.instance.requestAd(posId, object : AdLoadListener {
            override fun onSuccess(result: AdResult) {
                onStartCallback.invoke()
                onAdLoaded(result)
            }

            override fun onError(code: Int, msg: String) {
                onPreApplyFailed(code, "TuiaAdSdkProducer onError $msg")
            }
        })
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        sceneId = contentObj.preapply
        loadAd()
    }
}
