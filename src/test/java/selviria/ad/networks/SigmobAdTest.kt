package selviria.ad.networks

import android.view.View
import android.view.ViewGroup
import com.bravavik.android.rewardvideo2.SigmobRewardVideoAdapter
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import selviria.ad.AdViewFactory
import selviria.ad.loader.AbstractAdView
import selviria.ad.loader.AdType

/** Sigmob's reward video, made by the factory for its ad type. */
@RunWith(RobolectricTestRunner::class)
class SigmobAdTest {
    private val t = AdNetworkTestSupport()

    @After
    fun tearDown() = t.stop()

    private fun show(): SigmobRewardVideoAdapter {
        t.serve("task_reward", 0, """{\"posid\":\"S1\",\"adtype\":0}""")
        // The cast checks that the factory maps this ad type to SigmobRewardVideoAdapter.
        val view = AdViewFactory.createView(AdType.SIGMOB_REWARD_VIDEO.code) as SigmobRewardVideoAdapter
        t.listen(view)
        // Load and show are both called before the looper is idled. The idle then delivers the
        // load result and the show.
        view.loadAd("S1", "task_reward", 7)
        view.showAd(t.container, true)
        ShadowLooper.idleMainLooper()
        return view
    }

    @Test
    fun rewardVideoPlayedRewardedClosed() {
        show()
        val close = ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("close")
        (close.parent as ViewGroup).getChildAt(0).performClick()
        close.performClick()
        // The reward is expected after the click and before the close.
        assertEquals(listOf("loaded", "show", "click", "reward", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("als", "l", "ckw", "pc")))
    }

    @Test
    fun loadErrorReported() {
        // Set before show(), so its load fails. show() still calls showAd, and only "failed" may
        // follow.
        WindRewardVideoAd.failNextLoad(600100, "no fill")
        show()
        assertEquals(listOf("failed 600100"), t.events)
        assertTrue("fai" in t.reports)
    }
}
