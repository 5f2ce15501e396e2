package com.bravavik.android.adview

import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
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
import selviria.ad.assertEachTypePooled
import selviria.ad.preload.PreloadManager

/** Pangle (CSJ) ads shown through the ad factory, one test per format. */
@RunWith(RobolectricTestRunner::class)
class PangleAdTest {
    /**
     * Each placement name is paired with a number. Only names in the second set are taken from the
     * preload pool; the rest load afresh on every show.
     */
    private val screen = AdScreen(listOf("splash" to 5, "task_reward" to 6, "full" to 17, "full_new" to 144, "chaping" to 23, "pool_video" to 6), setOf("pool_video"))

    @After
    fun tearDown() = screen.stop()

    @Test
    fun splashShownInContainerClickedAndSkipped() {
        screen.show("splash")
        // The splash sits two levels below the container, and its first child holds the ad's text.
        // Placement number 5 shows as "Ad P5".
        assertEquals("Ad P5", ((screen.container.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
        screen.clickAdAndClose(screen.container)
        assertEquals(listOf("loaded", "show", "click", "close"), screen.events)
        assertTrue(screen.acts.toString(), screen.acts.containsAll(listOf("alp", "l", "ckw")))
    }

    @Test
    fun rewardVideoShownClickedRewardedClosed() {
        screen.fullScreenAdShownClickedClosed("task_reward")
        assertTrue(screen.acts.contains("pc"))
    }

    @Test
    fun fullScreenVideosOfBothTypes() {
        screen.fullScreenAdShownClickedClosed("full")
        // Events pile up across shows, so they are cleared before the second format is checked
        // against a new list.
        screen.events.clear()
        screen.fullScreenAdShownClickedClosed("full_new")
    }

    @Test
    fun interstitialExpressShownClickedClosed() {
        screen.fullScreenAdShownClickedClosed("chaping")
        assertTrue(screen.acts.contains("rs"))
    }

    @Test
    fun failedLoadReachesFailCallback() {
        // Only the next load fails, so the show below reaches the fail callback with this code and
        // nothing is "loaded".
        TTAdSdk.failNextLoad(40001, "no ad")
        screen.show("task_reward")
        assertEquals(listOf("fail 40001"), screen.events)
        assertTrue(screen.acts.contains("fai"))
    }

    @Test
    fun loadsBeforeTheSdkStartsFail() {
        // as in a new process whose Pangle SDK has not started yet
        listOf("initialized" to false, "manager" to null).forEach { (name, value) ->
            TTAdManagerHolder::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        // Acts are cleared for each format so that a "fai" left by an earlier format cannot pass
        // the next one.
        listOf("splash", "task_reward", "full", "full_new", "chaping").forEach {
            screen.acts.clear()
            screen.show(it)
            assertTrue(it, screen.acts.contains("fai"))
        }
    }

    @Test
    fun preloadedRewardVideoTakenFromThePool() {
        // Idling the main looper after the sync lets the pool fill before the show.
        PreloadManager.syncPreloadScripts(false)
        ShadowLooper.idleMainLooper()

        screen.show("pool_video")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // A pooled ad is told apart by "alc" being present and "alp" absent.
        assertTrue(screen.acts.toString(), screen.acts.contains("alc") && !screen.acts.contains("alp"))
    }

    @Test
    fun preloadTableMakesTheProducerOfEachPangleType() {
        val express = TTNativeExpressAd::class.java
        val fullScreen = TTFullScreenVideoAd::class.java
        // Every number in the preload table must produce the SDK ad class given here. A number
        // added to the table needs an entry in this map.
        mapOf(7 to express, 142 to express, 22 to express, 143 to express, 147 to express, 23 to express, 145 to express,
            6 to TTRewardVideoAd::class.java, 141 to TTRewardVideoAd::class.java, 17 to fullScreen, 144 to fullScreen, 146 to fullScreen
        ).let { assertEachTypePooled("preload_video", it) }
    }
}
