package selviria.ad.networks

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.bravavik.android.zhike.LinkInterstitialAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import selviria.ad.repository.AdConfigManager

/** The app's own (Link/Zhike) reward video, its plan and assets from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ZhikeAdTest {
    private val t = AdNetworkTestSupport()

    @After
    fun tearDown() = t.stop()

    /**
     * Passed to serve as its fourth argument. missingAssetsFailTheLoad leaves it out.
     */
    private val assets = ""","assets":"{\"title\":\"Walk and win\",\"video_url\":\"https://video.example/a.mp4\"}""""

    private fun watchToEnd() {
        // The close button's parent holds the close button at 0, the title at 1 and the VideoView
        // at 2.
        val root = ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("close").parent as ViewGroup
        assertEquals("Walk and win", (root.getChildAt(1) as TextView).text.toString())
        root.getChildAt(1).performClick()
        // Robolectric plays no video, so the completion callback is fired by hand before closing.
        shadowOf(root.getChildAt(2) as VideoView).onCompletionListener.onCompletion(null)
        root.getChildAt(0).performClick()
    }

    @Test
    fun rewardVideoPlayedClickedClosed() {
        t.serve("task_reward", 14, """{\"posid\":\"Z1\",\"adtype\":14}""", assets)
        t.show("task_reward")
        watchToEnd()
        // No "loaded" event and no "als" report are expected, even for a fresh load.
        assertEquals(listOf("show", "click", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("l", "ckw", "pc")))
    }

    @Test
    fun blacklistInterstitialLoadsTheBlacklistScript() {
        t.serve(AdConfigManager.BLACK_NAME, 33, """{\"posid\":\"Z3\",\"adtype\":33}""", assets)
        LinkInterstitialAd().also { t.listen(it) }.loadAd(AdConfigManager.BLACK_NAME, "home_chaping", 7)
        // Asserted right after loadAd, with no looper idle.
        assertEquals(listOf("loaded"), t.events)
    }

    @Test
    fun missingAssetsFailTheLoad() {
        t.serve("task_reward", 14, """{\"posid\":\"Z1\",\"adtype\":14}""")
        t.show("task_reward")
        // Without assets the load fails and "fai" is reported.
        assertTrue("fai" in t.reports)
    }

    @Test
    fun pooledRewardVideoUsed() {
        t.serve("home_video", 14, """{\"posid\":\"Z2\",\"adtype\":14,\"preload\":1}""", assets)
        t.preload()
        t.show("home_video")
        watchToEnd()
        assertEquals(listOf("show", "click", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("alc", "l", "ckw", "pc")))
    }
}
