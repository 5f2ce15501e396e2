/*
 * Requests an ad by posId through AdRequestManager rather than an SDK load manager, after
 * startPreload records the scene id. On success, onStartCallback runs before the result is handed
 * to onAdLoaded. On error, the code goes to onPreApplyFailed with the message prefixed, and
 * nothing here retries.
 */
package com.bravavik.android.tuia

import com.bravavik.android.loader.AdLoadListener
import com.bravavik.android.bean.AdResult
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.request.AdRequestManager

class TuiaAdSdkProducer : AdPreloader() {

    fun loadAd() {
        AdRequestManager.instance.requestAd(posId,object : AdLoadListener {
            override fun onSuccess(result: AdResult) {
                onStartCallback.invoke()
                onAdLoaded(result)
            }

            override fun onError(code: Int, msg: String) {
                    onPreApplyFailed(code,"TuiaAdSdkProducer onError $msg")
            }
        })
    }

    override fun startPreload(contentObj: AdConfig) {
        super.startPreload(contentObj)
        sceneId = contentObj.preapply
        loadAd()
    }
}
