package selviria.ad.networks

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.tracking.TrackingManager
import com.kwad.sdk.api.KsAdSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class KsAdTest {
    private val t = AdNetworkTestSupport()

    @Before
    fun startSdk() {
        // Runs before every test, so the SDK never starts without an app id.
        AdGlobalConfig.setAppId("90010")
        TrackingManager.startPrivateServices()
    }

    @After
    fun tearDown() = t.stop()

    /**
     * Finds the view in the newest dialog only. A missing tag gives null, and the caller then
     * throws.
     */
    private fun dialogView(tag: String) = ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>(tag)

    private fun clickThenClose() {
        (dialogView("close").parent as ViewGroup).getChildAt(0).performClick()
        dialogView("close").performClick()
    }

    @Test
    fun rewardVideoPlayedRewardedClosed() {
        t.serve("task_reward", 10, """{\"posid\":\"1001\",\"adtype\":10}""")
        t.show("task_reward")
        clickThenClose()
        assertEquals(listOf("loaded", "show", "click", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("als", "l", "ckw", "pc")))
    }

    @Test
    fun pooledRewardVideoUsed() {
        t.serve("home_video", 10, """{\"posid\":\"1002\",\"adtype\":10,\"preload\":1}""")
        t.preload()
        t.show("home_video")
        clickThenClose()
        assertEquals(listOf("show", "click", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("alc", "l", "ckw", "pc")))
    }

    @Test
    fun drawShownInContainerAndClicked() {
        t.serve("home_draw", 126, """{\"posid\":\"1003\",\"adtype\":126}""")
        t.show("home_draw")
        // A draw ad is added straight to the container, with the placement id in its text.
        val ad = t.container.getChildAt(0) as TextView
        assertEquals("KS draw ad 1003", ad.text.toString())
        ad.performClick()
        assertEquals(listOf("loaded", "show", "click"), t.events)
    }

    @Test
    fun drawLoadErrorReported() {
        t.serve("home_draw", 126, """{\"posid\":\"1003\",\"adtype\":126}""")
        KsAdSDK.failNextLoad(40003, "no ad")
        t.show("home_draw")
        assertEquals(listOf("failed 40003"), t.events)
        // A failed load adds nothing to the container.
        assertEquals(0, t.container.childCount)
        assertTrue("fai" in t.reports)
    }

    @Test
    fun interstitialShownClickedClosed() {
        t.serve("home_chaping", 121, """{\"posid\":\"1004\",\"adtype\":121}""")
        t.show("home_chaping")
        clickThenClose()
        // distinct() lets repeated events through, so only the order of their first occurrence is
        // checked.
        assertEquals(listOf("loaded", "show", "click", "close"), t.events.distinct())
        assertTrue(t.reports.containsAll(listOf("als", "l", "ckw")))
    }
}
