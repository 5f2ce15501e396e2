package com.bravavik.android.mediation

import com.bytedance.msdk.api.v2.GMMediationAdSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import selviria.ad.AdScreen
import selviria.ad.preload.PreloadManager

/**
 * GroMore ads shown through the ad factory, one test per format. Only "pool_video" is preloaded;
 * the other names hold no pool keyword, so their ads are always loaded afresh.
 */
@RunWith(RobolectricTestRunner::class)
class GroMoreAdTest {
    /**
     * "task_reward" and "pool_video" share number 101, so the same format is checked both loaded
     * afresh and taken from the pool.
     */
    private val screen = AdScreen(listOf("splash" to 100, "task_reward" to 101, "full" to 103, "pool_video" to 101, "feed" to 102), setOf("pool_video"))

    @After
    fun tearDown() = screen.stop()

    @Test
    fun splashShownInContainerClickedAndSkipped() {
        screen.show("splash")
        screen.clickAdAndClose(screen.container)
        assertEquals(listOf("loaded", "show", "click", "close"), screen.events)
        // Besides the load and click acts, the mediated splash also records "price".
        assertTrue(screen.acts.toString(), screen.acts.containsAll(listOf("alp", "l", "ckw", "price")))
    }

    @Test
    fun rewardVideoShownClickedRewardedClosed() {
        screen.fullScreenAdShownClickedClosed("task_reward")
        assertTrue(screen.acts.contains("pc"))
    }

    @Test
    fun fullVideoShownClickedClosed() = screen.fullScreenAdShownClickedClosed("full")

    @Test
    fun failedLoadReachesFailCallback() {
        // Only the next load fails, so the events hold nothing but the fail entry with this code.
        GMMediationAdSdk.failNextLoad(20001, "no fill")
        screen.show("task_reward")
        assertEquals(listOf("fail 20001"), screen.events)
    }

    @Test
    fun preloadedRewardVideoTakenFromThePool() {
        PreloadManager.syncPreloadScripts(false)
        ShadowLooper.idleMainLooper()

        screen.show("pool_video")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // A pooled ad is told apart by "als" being present and "alp" absent.
        assertTrue(screen.acts.toString(), "als" in screen.acts && "alp" !in screen.acts)
        // The pool is drained until empty so that a leftover ad cannot be handed to another test
        // showing "pool_video".
        while (PreloadManager.pollPreload("pool_video", "", false) != null) Unit // the video pool is shared with other tests
    }

    @Test
    fun nativeExpressShownInContainerClickedAndClosed() {
        screen.show("feed")
        screen.clickAdAndClose(screen.container)
        assertEquals(listOf("loaded", "show", "click"), screen.events)
        assertTrue(screen.acts.toString(), screen.acts.containsAll(listOf("alp", "l", "ckw", "price")))
    }

    @Test
    fun failedNativeLoadReachesFailCallback() {
        GMMediationAdSdk.failNextLoad(40000, "no fill")
        screen.show("feed")
        assertEquals(listOf("fail 40000"), screen.events)
        // A failed native load must leave the container without any child view.
        assertEquals(0, screen.container.childCount)
    }
}
