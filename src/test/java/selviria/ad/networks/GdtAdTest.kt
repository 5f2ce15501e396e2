package selviria.ad.networks

import android.view.View
import android.view.ViewGroup
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.gdtad.GdtBannerAd
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GdtAdTest {
    private val t = AdNetworkTestSupport()

    @After
    fun tearDown() = t.stop()

    private fun ViewGroup.adView() = (getChildAt(0) as ViewGroup).getChildAt(0) as NativeExpressADView

    @Test
    fun bannerShownClickedClosed() {
        t.serve("home_banner", 24, """{\"posid\":\"G1\",\"adtype\":24}""")
        t.show("home_banner") as GdtBannerAd
        val ad = t.container.adView()
        ad.performClick()
        ad.closeView.performClick()
        assertEquals(listOf("loaded", "show", "click", "close"), t.events)
        assertEquals(View.GONE, t.container.visibility)
        assertTrue(t.reports.containsAll(listOf("als", "l", "ckw")))
    }

    @Test
    fun bannerNoFillReported() {
        t.serve("home_banner", 24, """{\"posid\":\"G1\",\"adtype\":24}""")
        val noAds = AdGlobalConfig.noAdCount
        AdError.failNextLoad(5004, "no fill")
        t.show("home_banner")
        assertEquals(listOf("failed 5004"), t.events)
        assertEquals(noAds + 1, AdGlobalConfig.noAdCount)
        assertTrue("fai" in t.reports)
    }

    @Test
    fun pooledInterstitialShownOnItsActivity() {
        t.serve("home_chaping", 18, """{\"posid\":\"G2\",\"adtype\":18,\"preload\":1}""")
        t.preload()
        t.show("home_chaping")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val ad = dialog.findViewById<View>(android.R.id.content).let { (it as ViewGroup).getChildAt(0) as NativeExpressADView }
        ad.performClick()
        ad.closeView.performClick()
        assertEquals(listOf("show", "click", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("alc", "l", "ckw")))
    }
}
