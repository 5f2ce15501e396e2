package com.bravavik.android.adapter

import com.anythink.core.api.ATSDK
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.bravavik.android.preload.RewardAdWrapper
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

/** TopOn ads shown through the ad factory, one test per format. */
@RunWith(RobolectricTestRunner::class)
class TopOnAdTest {
    /**
     * Position names with their ad types; show takes a name.
     */
    private val screen = AdScreen(listOf("splash" to 500, "task_video" to 501, "home_feed" to 502))

    /**
     * Stops the screen after each test so nothing carries over.
     */
    @After
    fun tearDown() = screen.stop()

    @Test
    fun splashShownInContainerClickedAndSkipped() {
        screen.show("splash")
        screen.clickAdAndClose(screen.container)
        // Events must come in this order.
        assertEquals(listOf("loaded", "show", "click", "close"), screen.events)
        // Order-free check; the message lists all recorded acts on failure.
        assertTrue(screen.acts.toString(), screen.acts.containsAll(listOf("alp", "l", "ckw", "price")))
    }

    @Test
    fun rewardVideoShownClickedRewardedClosed() {
        screen.fullScreenAdShownClickedClosed("task_video")
        assertTrue(screen.acts.contains("pc"))
    }

    @Test
    fun nativeAdShownInContainerAndClicked() {
        screen.show("home_feed")
        (screen.container.getChildAt(0) as ATNativeAdView).performClick()
        assertEquals(listOf("loaded", "show", "click"), screen.events)
    }

    @Test
    fun failedLoadsReachFailCallback() {
        // Set before each show, as it applies only to the next load.
        ATSDK.failNextLoad("4001")
        screen.show("splash")
        ATSDK.failNextLoad("4002")
        screen.show("task_video")
        assertEquals(listOf("fail 4001", "fail 4002"), screen.events)
    }

    @Test
    fun pooledRewardVideoShownWithoutNewLoad() {
        val ad = ATRewardVideoAd(AdViewFactory.app, "P501").apply { load() }
        // Lets the load's callbacks run before the ad goes into the pool.
        ShadowLooper.idleMainLooper()
        // Pooled under the same posid, type and name as the screen's task_video.
        PreloadManager.addToPool(AdConfig().apply { posid = "P501"; adtype = 501; adName = "task_video" }, RewardAdWrapper(ad))

        screen.show("task_video")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Shown from the pool: "als" is logged, and "alp", seen on a fresh load in the splash
        // test, is not.
        assertTrue(screen.acts.toString(), "als" in screen.acts && "alp" !in screen.acts)
    }
}
