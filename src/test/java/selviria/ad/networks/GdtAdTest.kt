package selviria.ad.networks

import android.view.View
import android.view.ViewGroup
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.gdtad.GdtBannerAd
import com.bravavik.android.gdtad.GdtInterstitialAd
import com.cx.sd.R
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import java.lang.reflect.Proxy
import selviria.ad.assertEachTypePooled
import selviria.ad.preload.PreloadManager
import com.qq.e.comm.util.AdError
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GdtAdTest {
    private val t = AdNetworkTestSupport()

    @After
    fun tearDown() = t.stop()

    /**
     * The ad view sits two levels down: the container's first child wraps the NativeExpressADView.
     * Any other layout fails here with a ClassCastException.
     */
    private fun ViewGroup.adView() = (getChildAt(0) as ViewGroup).getChildAt(0) as NativeExpressADView

    @Test
    fun bannerShownClickedClosed() {
        // Raw strings keep their backslashes, so this config reaches serve with its quotes still
        // escaped.
        t.serve("home_banner", 24, """{\"posid\":\"G1\",\"adtype\":24}""")
        // The cast checks that type 24 gives a GdtBannerAd.
        t.show("home_banner") as GdtBannerAd
        val ad = t.container.adView()
        ad.performClick()
        // Closing must hide the whole container, as the GONE check below requires.
        ad.closeView.performClick()
        assertEquals(listOf("loaded", "show", "click", "close"), t.events)
        assertEquals(View.GONE, t.container.visibility)
        assertTrue(t.reports.containsAll(listOf("als", "l", "ckw")))
    }

    @Test
    fun bannerNoFillReported() {
        t.serve("home_banner", 24, """{\"posid\":\"G1\",\"adtype\":24}""")
        // noAdCount is global and outlives each test, so only its rise by one is checked.
        val noAds = AdGlobalConfig.noAdCount
        // Set before show, so the load that show starts gets this error.
        AdError.failNextLoad(5004, "no fill")
        t.show("home_banner")
        assertEquals(listOf("failed 5004"), t.events)
        assertEquals(noAds + 1, AdGlobalConfig.noAdCount)
        assertTrue("fai" in t.reports)
    }

    @Test
    fun pooledInterstitialShownOnItsActivity() {
        // With one ad preloaded, show takes it from the pool, so no "loaded" event follows and
        // "alc" is reported instead of "als".
        t.serve("home_chaping", 18, """{\"posid\":\"G2\",\"adtype\":18,\"preload\":1}""")
        t.preload()
        t.show("home_chaping")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The interstitial is drawn in a dialog whose content view holds the ad view as its first
        // child.
        val ad = dialog.findViewById<View>(android.R.id.content).let { (it as ViewGroup).getChildAt(0) as NativeExpressADView }
        ad.performClick()
        ad.closeView.performClick()
        assertEquals(listOf("show", "click", "close"), t.events)
        assertTrue(t.reports.containsAll(listOf("alc", "l", "ckw")))
    }

    @Test
    fun interstitialLoadedAgainShowsTheNewAdOnceRendered() {
        t.serve("home_chaping", 18, """{\"posid\":\"G2\",\"adtype\":18}""")
        val view = GdtInterstitialAd().also { t.listen(it) }
        view.createAd("G2", "home_chaping", 7)
        ShadowLooper.idleMainLooper()
        // The second load replaces the first before any show. "show" must come once, and only
        // after the looper has run the new ad's render.
        view.createAd("G2", "home_chaping", 7)
        view.showAd(t.container, true)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loaded", "loaded", "show"), t.events)
    }

    @Test
    fun templateAdsPooledRenderedAndClickReachesTheirViewsListener() {
        t.serve("home_dialog", 1, """{\"posid\":\"G3\",\"adtype\":1,\"preload\":2}""")
        t.preload()
        // preload is 2, so one ad is taken here and the pool still holds a second, as the last
        // line checks.
        val ad = PreloadManager.pollPreload("home_dialog", "s", false)!!.ad as NativeExpressADView
        val clicked = mutableListOf<NativeExpressADView?>()
        // The proxy answers only onADClicked. Every other call returns null, which fits only
        // methods returning void or an object.
        ad.setTag(R.id.adview_ad_listener, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(NativeExpressAD.NativeExpressADListener::class.java)) { _, m, args ->
            if (m.name == "onADClicked") clicked += args[0] as NativeExpressADView; null })
        ad.performClick()
        assertEquals(listOf(ad), clicked)
        assertTrue(PreloadManager.pollPreload("home_dialog", "s", false)?.ad is NativeExpressADView)
    }

    @Test
    fun rewardAndSelfRenderAdsPreloadedIntoThePool() {
        assertEachTypePooled("preload_video", mapOf(4 to RewardVideoAD::class.java, 132 to RewardVideoAD::class.java,
            32 to NativeUnifiedADData::class.java, 37 to NativeUnifiedADData::class.java))
    }
}
