package com.bravavik.android.adview

import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import selviria.ad.AdScreen
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.preload.PreloadManager

/** Pangle (CSJ) ads shown through the ad factory, one test per format. */
@RunWith(RobolectricTestRunner::class)
class PangleAdTest {
    private val screen = AdScreen(listOf("splash" to 5, "task_video" to 6, "full" to 17, "full_new" to 144, "chaping" to 23))

    @After
    fun tearDown() = screen.stop()

    @Test
    fun splashShownInContainerClickedAndSkipped() {
        screen.show("splash")
        assertEquals("Ad P5", ((screen.container.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
        screen.clickAdAndClose(screen.container)
        assertEquals(listOf("loaded", "show", "click", "close"), screen.events)
        assertTrue(screen.acts.toString(), screen.acts.containsAll(listOf("alp", "l", "ckw")))
    }

    @Test
    fun rewardVideoShownClickedRewardedClosed() {
        screen.fullScreenAdShownClickedClosed("task_video")
        assertTrue(screen.acts.contains("pc"))
    }

    @Test
    fun fullScreenVideosOfBothTypes() {
        screen.fullScreenAdShownClickedClosed("full")
        screen.events.clear()
        screen.fullScreenAdShownClickedClosed("full_new")
    }

    @Test
    fun interstitialExpressShownClickedClosed() = screen.fullScreenAdShownClickedClosed("chaping")

    @Test
    fun failedLoadReachesFailCallback() {
        TTAdSdk.failNextLoad(40001, "no ad")
        screen.show("task_video")
        assertEquals(listOf("fail 40001"), screen.events)
        assertTrue(screen.acts.contains("fai"))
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

        screen.show("task_video")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(screen.acts.toString(), screen.acts.contains("alc") && !screen.acts.contains("alp"))
    }
}
