/*
 * Loads a link-style interstitial ad from a script kept by AdConfigManager and shows it in a
 * LinkAdDialog. loadAd parses the script's assets into adEntity and stores its landing page;
 * showInContainer needs that entity to build the dialog. The dialog's listener reports show and
 * impression through AdTracker and sends clicks to dispatchClick, which opens the landing page.
 * destroy releases tracking and cancels the dialog.
 */
package com.bravavik.android.zhike

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.cache.Logger
import com.bravavik.android.tracker.AdTracker
import kotlin.reflect.KClass
import selviria.ad.data.LinkAdEntity
import selviria.ad.data.PreloadAd
import selviria.ad.landing.LandingPageLauncher
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager
import selviria.ad.zhike.LinkAdDialog

class LinkInterstitialAd : AbstractAdView() {

    private var adEntity: LinkAdEntity? = null
    private var landingPage: String? = null
    private var dialog: LinkAdDialog? = null

    override fun createAd(posId: String, sspName: String, strategyId: Int): AdView? {
        return loadAd(posId, sspName, strategyId)
    }

    override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, strategyId: Int): AdView? {
        val adName = aPreloadAd.adConfig.adName
        return loadAd(posId, adName ?: "", strategyId)
    }

    override fun loadAd(posId: String, sspName: String, strategyId: Int): AdView {
        super.loadAd(posId, sspName, strategyId)
        // For this position the script is looked up under BLACK_NAME rather than the sspName set
        // so far.
        if (posId == AdConfigManager.BLACK_NAME) {
            this.sspName = AdConfigManager.BLACK_NAME
        }
        val script = AdConfigManager.getScript(this.sspName, strategyId)
        // A missing script and a script without assets both end in code 404 and onFail, yet the
        // method still returns this.
        if (script?.assets == null) {
            failCode = 404
            failReason = "assets note is empty!"
            onFail.invoke()
        } else {
            adEntity = AdConfigManager.gson.fromJson(script.assets, LinkAdEntity::class.java)
            landingPage = script.landing_page
            notifyLoaded()
        }
        return this
    }

    override fun destroy() {
        super.destroy()
        // Cancels the dialog only if showInContainer created it.
        AdTracker.release(container)
        dialog?.cancel()
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun showInContainer(container: ViewGroup, notifyShow: Boolean) {
        super.showInContainer(container, notifyShow)

        val context = container.context
        // If the container's context is not an Activity, falls back to BaseActivity.context; with
        // neither, nothing is shown.
        val activity = if (context is Activity) context else BaseActivity.context
        if (activity == null) {
            Logger.withTag("LinkInterstitialAd").debug("no Activity attach")
            return
        }

        val adEntity = adEntity
        // The dialog is built once and reused on later calls; after a failed load adEntity is
        // null, so no dialog exists.
        if (dialog == null && adEntity != null) {
            dialog = LinkAdDialog(activity, adEntity, object : LinkAdDialog.Listener {
                override fun onShow(container: ViewGroup) {
                    // From here on, tracking and release use the dialog's view, not the container
                    // passed in.
                    this@LinkInterstitialAd.container = container
                    AdTracker.reportShow(lazyAd, this@LinkInterstitialAd.container)
                    onLoad.invoke()

                    val script = AdConfigManager.getScript(sspName, position)
                    if (script?.contentObj != null) {
                        // The elvis return leaves onShow if contentObj is null when read again.
                        val lazyAd = buildAnalogAd(script.contentObj ?: return)
                        AdTracker.reportImpression(lazyAd, this@LinkInterstitialAd.container, 15)
                    }
                }

                override fun onClick(v: View) {
                    dispatchClick(v, fromView = LinkLargePicAdView::class)
                }

                override fun onClose() {
                    onClose.invoke()
                    AdTracker.release(this@LinkInterstitialAd.container)
                }
            })
        }

        val dialog = dialog
        // Skips show when the dialog is already visible or the activity is finishing.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show()
        }
    }

    private fun notifyLoaded() {
        onSuccess.invoke()
    }

    /**
     * onClick and AdTracker.release always run; the landing page opens only with a landing page, a
     * view and a context. A non-String container tag is passed as null.
     */
    private fun dispatchClick(pressedView: View?, from: String = "zhike", fromView: KClass<*>) {
        onClick.invoke()
        val landingPage = landingPage
        if (landingPage != null && pressedView != null) {
            val context = pressedView.context
            if (context != null) {
                LandingPageLauncher().open(
                    context,
                    fromView,
                    landingPage,
                    from,
                    sspName,
                    position,
                    this.container?.tag as? String
                )
            }
        }

        AdTracker.release(container)
    }
}
