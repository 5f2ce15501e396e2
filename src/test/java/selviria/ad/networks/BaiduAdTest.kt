package selviria.ad.networks

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.bravavik.android.baidu.BaiduInterstitialAd
import com.cx.sd.R
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.NativeResponse
import selviria.ad.assertEachTypePooled
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import selviria.ad.preload.PreloadManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaiduAdTest {
    private val t = AdNetworkTestSupport()

    @After
    fun tearDown() = t.stop()

    private fun dialogView(tag: String) = ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>(tag)

    @Test
    fun feedShownInContainerAndClicked() {
        t.serve("home_feed", 91, """{\"posid\":\"B1\",\"adtype\":91}""")
        t.show("home_feed")
        // The feed ad is the container's first child.
        val ad = t.container.getChildAt(0)
        assertEquals("Baidu ad B1", ad.findViewById<TextView>(R.id.h5_desc).text.toString())
        ad.performClick()
        assertEquals(listOf("loaded", "show", "click"), t.events)
        assertTrue(t.reports.containsAll(listOf("als", "l", "ckw")))
    }

    @Test
    fun feedLoadFailureReported() {
        t.serve("home_feed", 91, """{\"posid\":\"B1\",\"adtype\":91}""")
        // Only the next load fails; the owner hears code 3040 and a "fai" report is sent.
        BaiduNativeManager.failNextLoad("request error")
        t.show("home_feed")
        assertEquals(listOf("failed 3040"), t.events)
        assertTrue("fai" in t.reports)
    }

    @Test
    fun pooledInterstitialShownInDialog() {
        t.serve("home_chaping", 92, """{\"posid\":\"B2\",\"adtype\":92,\"preload\":1}""")
        t.preload()
        val view = t.show("home_chaping")!!
        // A pooled interstitial's dialog needs one more pass of the main looper before its views
        // can be found.
        ShadowLooper.idleMainLooper()
        (dialogView("close").parent as ViewGroup).getChildAt(0).performClick()
        dialogView("close").performClick()
        assertEquals(listOf("show", "click", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("alc", "l", "ckw")))
        // each report names the pooled ad's position, strategy id and posid
        t.reportMaps.filter { it["act"] in listOf("alc", "l", "ckw") }
            .forEach { assertEquals(listOf("home_chaping", "7", "B2"), listOf(it["apo"], it["sid"], it["shid"])) }
        // A pooled ad shown through the factory still gets a request id.
        assertTrue(view.requestId.isNotEmpty())
    }

    @Test
    fun rewardVideoPlayedRewardedClosed() {
        t.serve("task_reward", 95, """{\"posid\":\"B3\",\"adtype\":95}""")
        t.show("task_reward")
        (dialogView("close").parent as ViewGroup).getChildAt(0).performClick()
        dialogView("close").performClick()
        assertEquals(listOf("loaded", "show", "click", "reward", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("als", "l", "ckw", "pc")))
    }

    @Test
    fun splashShownThenDismissedByClick() {
        t.serve("launch_splash", 90, """{\"posid\":\"B4\",\"adtype\":90}""")
        t.show("launch_splash")
        assertEquals("Baidu splash B4", (t.container.getChildAt(0) as TextView).text.toString())
        t.container.getChildAt(0).performClick()
        // Clicking the splash removes it from the container.
        assertEquals(0, t.container.childCount)
        assertEquals(listOf("loaded", "show", "click", "close"), t.events)
        assertFalse("fai" in t.reports)
    }

    @Test
    fun interstitialsOfTheNewerTypesPreloadedIntoThePool() {
        assertEachTypePooled("preload_chaping", mapOf(93 to NativeResponse::class.java, 94 to ExpressInterstitialAd::class.java))
    }

    @Test
    fun stalePooledInterstitialRefillsItsPosition() {
        t.serve("home_chaping", 92, """{\"posid\":\"B2\",\"adtype\":92,\"preload\":1}""")
        t.preload()
        // 31 minutes pass the pooled ad's expiry, so showing it reports "lc_f" and the position is
        // loaded again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31))
        t.show("home_chaping")
        assertTrue("lc_f" in t.reports)
        assertTrue(PreloadManager.pollPreload("home_chaping", "", false)?.ad is NativeResponse)
    }

    @Test
    fun pooledInterstitialExpiredBeforeItsShowFails() {
        t.serve("home_chaping", 92, """{\"posid\":\"B2\",\"adtype\":92,\"preload\":1}""")
        t.preload()
        val view = BaiduInterstitialAd().also { t.listen(it) }
        // The posid and strategy id are those the served plan carries.
        view.createPreloadAd(PreloadManager.pollPreload("home_chaping", "", false)!!, "B2", 7)
        // The ad expires after the view takes it but before it is shown, so the show fails with
        // -404.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31))
        view.showAd(t.container, true)
        assertEquals(listOf("failed -404"), t.events)
    }
}
