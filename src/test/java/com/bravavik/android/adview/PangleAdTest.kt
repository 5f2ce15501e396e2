package com.bravavik.android.adview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import base.repository.AdInfo
import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.tracking.TrackingManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.loader.AbstractAdView
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager
import selviria.ad.startAppServer

/** Pangle (CSJ) ads shown through the ad factory, one test per format. */
@RunWith(RobolectricTestRunner::class)
class PangleAdTest {
    private val server = startAppServer()
    private val events = mutableListOf<String>()
    private val acts = mutableListOf<Any?>()
    private lateinit var container: FrameLayout

    @Before
    fun setUp() {
        server.putAdList("", """{"data":[${listOf("splash" to 5, "task_video" to 6, "full" to 17, "full_new" to 144, "chaping" to 23)
            .joinToString(",") { (name, type) -> """{"name":"$name","script":[{"name":"$name","priority":1,"strategy_id":1,"ad_type":$type,"content":"{\"posid\":\"P$type\",\"adtype\":$type}"}]}""" }}]}""")
        AdConfigManager.config(true)
        TrackingManager.startPrivateServices()
        BaseActivity.track(AdViewFactory.app)
        AdViewFactory.resultListener = { acts += it["act"] }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    @After
    fun tearDown() {
        AdViewFactory.resultListener = null
        server.stop()
    }

    private fun show(name: String): AbstractAdView {
        val view = AdViewFactory.loadAd(AdInfo(true, name), container)!!
        view.adListener = object : AbstractAdView.AdListener {
            override fun onLoaded(view: AbstractAdView) { events += "loaded" }
            override fun onFailed(view: AbstractAdView, code: Int?, reason: String?) { events += "fail $code" }
            override fun onShow(view: AbstractAdView) { events += "show" }
            override fun onClick(view: AbstractAdView) { events += "click" }
            override fun onClose(view: AbstractAdView) { events += "close" }
        }
        ShadowLooper.idleMainLooper()
        return view
    }

    private fun View.clickAdAndClose() {
        findViewWithTag<View>("ad_close").let { close ->
            (close.parent as ViewGroup).getChildAt(if ((close.parent as ViewGroup).getChildAt(0) === close) 1 else 0).performClick()
            close.performClick()
        }
        ShadowLooper.idleMainLooper()
    }

    private fun fullScreenAdShownClickedClosed(name: String) {
        show(name)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.window!!.decorView.findViewWithTag<View>("ad_close").rootView.clickAdAndClose()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("loaded", "show", "click", "close"), events)
        assertTrue(acts.toString(), acts.containsAll(listOf("alp", "l", "ckw")))
    }

    @Test
    fun splashShownInContainerClickedAndSkipped() {
        show("splash")
        assertEquals("Ad P5", ((container.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
        container.clickAdAndClose()
        assertEquals(listOf("loaded", "show", "click", "close"), events)
        assertTrue(acts.toString(), acts.containsAll(listOf("alp", "l", "ckw")))
    }

    @Test
    fun rewardVideoShownClickedRewardedClosed() {
        fullScreenAdShownClickedClosed("task_video")
        assertTrue(acts.contains("pc"))
    }

    @Test
    fun fullScreenVideosOfBothTypes() {
        fullScreenAdShownClickedClosed("full")
        events.clear()
        fullScreenAdShownClickedClosed("full_new")
    }

    @Test
    fun interstitialExpressShownClickedClosed() = fullScreenAdShownClickedClosed("chaping")

    @Test
    fun failedLoadReachesFailCallback() {
        TTAdSdk.failNextLoad(40001, "no ad")
        show("task_video")
        assertEquals(listOf("fail 40001"), events)
        assertTrue(acts.contains("fai"))
    }

    @Test
    fun pooledRewardVideoShownWithoutNewLoad() {
        var pooled: TTRewardVideoAd? = null
        TTAdSdk.getAdManager().createAdNative(AdViewFactory.app).loadRewardVideoAd(AdSlot.Builder().setCodeId("P6").build(),
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) = Unit
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) { pooled = ad }
                override fun onRewardVideoCached() = Unit
                override fun onRewardVideoCached(ad: TTRewardVideoAd?) = Unit
            })
        ShadowLooper.idleMainLooper()
        PreloadManager.addToPool(AdConfig().apply { posid = "P6"; adtype = 6; adName = "task_video" }, pooled!!)

        show("task_video")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(acts.toString(), acts.contains("alc") && !acts.contains("alp"))
    }
}
