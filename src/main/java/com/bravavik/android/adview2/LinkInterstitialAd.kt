/*
 * Loads one interstitial ad and shows it in a dialog on an Activity. load keeps the fetched ad as
 * pendingAd and shows it at once if render already asked for it through showPending, while
 * loadPreloaded fills loadedAd instead. render shows loadedAd or pendingAd, or else stores the
 * container and waits. The dialog's callbacks pass show, click and dismiss on to the base class
 * callbacks, and destroy cancels and drops the dialog.
 */
package com.bravavik.android.adview2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.cache.Logger
import selviria.ad.loader.AbstractAdView as AdBase
import com.bravavik.android.loader.AdLoadListener
import com.bravavik.android.bean.AdResult
import selviria.ad.data.PreloadAd
import selviria.ad.interstitial.InterstitialAdDialog
import selviria.ad.request.AdRequestManager

class LinkInterstitialAd : AdBase() {
    private var dialog: InterstitialAdDialog? = null
    private var adView: View? = null
    private var showPending: Boolean = false

    private var pendingAd: AdResult? = null


    override fun load(posId: String, sspName: String, position: Int): AdView? {
        initLoad(posId, sspName, position)
        val cb = object : AdLoadListener {
            override fun onSuccess(result: AdResult) {

                pendingAd = result
                adView = AdViewFactory2.createView(result)
                getLoadCallback()()
                // render was requested before the ad arrived
                if (showPending) {
                    showInterstitial(result)
                }
            }

            // Unlike the express and self-render ads, a failure here keeps any ad stored earlier.
            override fun onError(errorCode: Int, msg: String) {
                setFailCode(errorCode)
                setFailReason("TuiaSdkAd onFailedToReceiveAd $msg")
                getFailCallback()()
            }

        }
        AdRequestManager.instance.requestAd(posId, cb)
        return this
    }

    var loadedAd: AdResult? = null
    override fun loadPreloaded(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {
        loadedAd = takePreloadedAd(aPreloadAd)
        if(loadedAd != null){
            applyConfig()
            onLoaded().invoke()
        }
        return this
    }

    private fun showInterstitial(result: AdResult) {
        val adViewContainer = getContainer()
        // Uses the stored container's context when it is an Activity, else
        // BaseActivity.getContext(); with neither, nothing is shown.
        val activity = adViewContainer?.context as? Activity ?: BaseActivity.getContext()
        if (activity == null) {
            Logger.withTag("LinkInterstitialAd").debug("no Activity attach")
            return
        }
        // The dialog is built once, with the ad passed on that first call, and later calls reuse
        // it until destroy clears it.
        if (dialog == null) {
            dialog = InterstitialAdDialog(
                activity,
                result,
                callback = object : InterstitialAdDialog.InterstitialCallback {
                    override fun onShow(container: ViewGroup) {
                        result.reportShow()
                        getShowNotifier()()
                    }

                    override fun onClick(view: View) {
                        result.reportClick()
                        result.reportClose()
                        getClickCallback()()
                    }

                    override fun onDismiss() {
                        getCloseCallback()()
                    }
                }
            )
        }
        dialog?.let {
            // Skipping when the dialog is already showing or the Activity is finishing avoids a
            // second show and a window on a closing Activity.
            if (!it.isShowing && !activity.isFinishing) {
                it.show()
            }
        }
    }

    override fun destroy() {
        super.destroy()
        dialog?.cancel()
        dialog = null
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun render(container: ViewGroup, showWhenReady: Boolean) {
        super.render(container, showWhenReady)
        // When no ad is stored, showWhenReady decides whether the load listener shows the dialog
        // on arrival.
        val ad = loadedAd ?: pendingAd
        if (ad != null) {
            showInterstitial(ad)
        } else {
            setContainer(container)
            showPending = showWhenReady
        }
    }
}
