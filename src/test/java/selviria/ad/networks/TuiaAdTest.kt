package selviria.ad.networks

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bravavik.android.adview2.LinkInterstitialAd
import com.cx.sd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import selviria.ad.AdViewFactory
import selviria.ad.loader.AdType
import selviria.ad.preload.PreloadManager

/**
 * The app's own (Tuia/Link) ads from the server stand-in's ad answers: the interstitial (Tuia's
 * types, pooled by its producers), the image-text and big-image ads (Link_Ad, Link_Big_Image_Ad).
 */
@RunWith(RobolectricTestRunner::class)
class TuiaAdTest {
    private val t = AdNetworkTestSupport()

    @After
    fun tearDown() = t.stop()

    /**
     * Own ads reach the app from the server on other threads, so this idles the main looper every
     * 20 ms for up to 5 s. It returns quietly on timeout, and the assertion that follows then
     * fails.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun clickThenClose() {
        // The dialog is shown only once the ad has arrived.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ImageView>(R.id.ad_large_img).performClick()
        // Dismissing the dialog is the close; no close button is pressed.
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        // Waits for the three reports: show, click and close.
        until { t.server.ownAdReports().size == 3 }
    }

    @Test
    fun interstitialShownClickedClosedAndReported() {
        // a size without "*" is drawn square
        t.server.putOwnAd("T1", """{"title":"Own ad","image_url":"https://img.example/a.png","image_size":"600"}""")
        val view = LinkInterstitialAd()
        t.listen(view)
        view.load("T1", "home_chaping", 7)
        view.showAd(t.container, true)
        clickThenClose()
        assertEquals(listOf("loaded", "show", "click", "close"), t.events)
        // Reports are compared as a set, so the order they arrive in doesn't matter.
        assertEquals(setOf("show:T1", "click:T1", "close:T1"), t.server.ownAdReports().toSet())
    }

    @Test
    fun noAdAnswerFailsTheLoad() {
        val view = LinkInterstitialAd()
        t.listen(view)
        // No own ad is put for T9, so the answer has no ad and the load fails with code 1.
        view.load("T9", "home_chaping", 7)
        until { t.events.isNotEmpty() }
        assertEquals(listOf("failed 1"), t.events)
    }

    @Test
    fun pooledAdShown() {
        // Unlike serve's configs, own-ad answers are given with plain quotes.
        t.server.putOwnAd("T2", """{"title":"Own ad","image_url":"https://img.example/b.png","image_size":"600*300"}""")
        t.serve("home_chaping", AdType.TUIA_AD.code, """{\"posid\":\"T2\",\"adtype\":800,\"preload\":1}""")
        t.preload()
        // The pool is polled only after "hpss" is reported. The !! below fails the test if it is
        // still empty.
        until { "hpss" in t.reports }
        val pooled = PreloadManager.pollPreload("home_chaping", "s", false)!!
        // The view is made from the pooled ad's own type, not from a type fixed in the test.
        val view = AdViewFactory.createView(pooled.adConfig.adtype)!!
        t.listen(view)
        view.createPreloadAd(pooled, "T2", 7)
        view.showAd(t.container, true)
        clickThenClose()
        assertEquals(listOf("loaded", "show", "click", "close"), t.events)
    }

    @Test
    fun bigImageAdShownInContainerAndClicked() {
        t.server.putOwnAd("T3", """{"title":"Own ad","image_url":"https://img.example/c.png"}""")
        // T3 gives no image_size.
        val view = AdViewFactory.createView(AdType.Link_Big_Image_Ad.code)!!
        t.listen(view)
        view.load("T3", "home_banner", 7)
        view.showAd(t.container, true)
        until { t.container.childCount > 0 }
        t.container.getChildAt(0).performClick()
        until { t.server.ownAdReports().size == 3 }
        assertEquals(listOf("loaded", "show", "click"), t.events)
        // A close report is expected here even though the test never closes the ad.
        assertEquals(setOf("show:T3", "click:T3", "close:T3"), t.server.ownAdReports().toSet())
    }

    @Test
    fun bigImageAdShownAgainInASecondContainer() {
        t.server.putOwnAd("T5", """{"title":"Own ad","image_url":"https://img.example/e.png"}""")
        val view = AdViewFactory.createView(AdType.Link_Big_Image_Ad.code)!!
        // No listener is attached; only where the view ends up is checked.
        view.load("T5", "home_banner", 7)
        view.showAd(t.container, true)
        until { t.container.childCount > 0 }
        val second = FrameLayout(t.activity)
        // Showing again moves the ad: the first container is emptied and the second holds it as
        // its only child.
        view.showAd(second, true)
        assertEquals(0, t.container.childCount)
        assertEquals(1, second.childCount)
    }

    @Test
    fun bigImageAdWithNoAnswerFails() {
        val view = AdViewFactory.createView(AdType.Link_Big_Image_Ad.code)!!
        t.listen(view)
        view.load("T9", "home_banner", 7)
        view.showAd(t.container, true)
        until { t.events.isNotEmpty() }
        assertEquals(listOf("failed 1"), t.events)
        assertEquals(0, t.container.childCount)
    }

    @Test
    fun selfRenderAdBoundClickedAndClosed() {
        t.server.putOwnAd("T4", """{"title":"Own title","desc":"Own desc","image_url":"https://img.example/d.png"}""")
        val view = AdViewFactory.createView(AdType.Link_Ad.code)!!
        t.listen(view)
        view.load("T4", "home_feed", 7)
        view.showAd(t.container, true)
        until { t.container.childCount > 0 }
        assertEquals("Own title", t.container.findViewById<TextView>(R.id.ad_self_render_title).text.toString())
        t.container.findViewById<TextView>(R.id.ad_self_ok).performClick()
        t.container.findViewById<TextView>(R.id.ad_self_render_close).performClick()
        until { t.server.ownAdReports().size == 3 }
        assertEquals(listOf("loaded", "show", "click", "close"), t.events)
        // After close, the ad's views are gone from the container.
        assertNull(t.container.findViewById(R.id.ad_self_render_title))
        assertEquals(setOf("show:T4", "click:T4", "close:T4"), t.server.ownAdReports().toSet())
    }

    @Test
    fun selfRenderAdFillsTheCallersOwnViewsWhenItArrivesAfterRender() {
        t.server.putOwnAd("T6", """{"title":"Own title","image_url":"https://img.example/f.png"}""")
        // These ids match the self-render layout. The ad fills the caller's views instead of
        // adding its own, so ad_self_ok never appears.
        val title = TextView(t.activity).apply { id = R.id.ad_self_render_title }
        t.container.addView(title)
        t.container.addView(TextView(t.activity).apply { id = R.id.ad_self_render_close })
        val view = AdViewFactory.createView(AdType.Link_Ad.code)!!
        view.load("T6", "home_feed", 7)
        view.showAd(t.container, true)
        // The ad arrives after showAd, so the test waits for the title to be filled.
        until { title.text.isNotEmpty() }
        assertEquals("Own title", title.text.toString())
        assertNull(t.container.findViewById(R.id.ad_self_ok))
    }
}
