package selviria.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import base.repository.AdInfo
import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.tracking.TrackingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import selviria.ad.data.AdConfig
import selviria.ad.loader.AbstractAdView
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

/**
 * An app started with the server stand-in serving one position per (name, ad type), the ad SDKs
 * started (the [preloaded] positions' plans in the preload pools), and a screen whose container shows the ads; [events] is what the ad's owner heard,
 * [acts] the ad reports sent.
 */
class AdScreen(positions: List<Pair<String, Int>>, preloaded: Set<String> = emptySet()) {
    val server = startAppServer()
    val events = mutableListOf<String>()
    val acts = mutableListOf<Any?>()
    val container: FrameLayout

    init {
        // Example: ("home_feed", 91) gives posid "P91". The preload flag is written with escaped
        // quotes because it sits inside the content string.
        server.putAdList("", """{"data":[${positions.joinToString(",") { (name, type) ->
            """{"name":"$name","script":[{"name":"$name","priority":1,"strategy_id":1,"ad_type":$type,"content":"{\"posid\":\"P$type\",\"adtype\":$type${if (name in preloaded) ",\\\"preload\\\":1" else ""}}"}]}"""
        }}]}""")
        AdConfigManager.config(true)
        TrackingManager.startPrivateServices()
        BaseActivity.track(AdViewFactory.app)
        // Keeps only each report's "act" value, in the order they were sent.
        AdViewFactory.resultListener = { acts += it["act"] }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    fun stop() {
        AdViewFactory.resultListener = null
        server.stop()
    }

    /** Shows position [name] through the ad factory, as the app does, and lets the SDK answer. */
    fun show(name: String): AbstractAdView {
        // Fails here if the position is not served.
        val view = AdViewFactory.loadAd(AdInfo(true, name), container)!!
        // Attached before the main looper is idled, so anything the load posts to it is heard.
        view.adListener = object : AbstractAdView.AdListener {
            override fun onLoaded(view: AbstractAdView) { events += "loaded" }
            override fun onFailed(view: AbstractAdView, code: Int?, reason: String?) { events += "fail $code" }
            override fun onShow(view: AbstractAdView) { events += "show" }
            override fun onClick(view: AbstractAdView) { events += "click" }
            override fun onClose(view: AbstractAdView) { events += "close" }
        }
        // The SDK answers through the main looper; without this no event would arrive.
        ShadowLooper.idleMainLooper()
        return view
    }

    /** Clicks the placeholder ad beside the stand-in's close button in [root], then the close button. */
    fun clickAdAndClose(root: View) {
        val close = root.findViewWithTag<View>("ad_close")
        val parent = close.parent as ViewGroup
        // Clicks whichever of the first two children is not the close button.
        parent.getChildAt(if (parent.getChildAt(0) === close) 1 else 0).performClick()
        close.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A full-screen ad of [name]: shown over the screen, clicked and closed, each reaching the owner and the reports. */
    fun fullScreenAdShownClickedClosed(name: String) {
        show(name)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        clickAdAndClose(dialog.window!!.decorView)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("loaded", "show", "click", "close"), events)
        // The list is printed on failure. Other acts may come too; only these three are required.
        assertTrue(acts.toString(), acts.containsAll(listOf("alp", "l", "ckw")))
    }
}

/**
 * Each ad type of [types] preloaded through PreloadManager's table into the pool of position
 * [adName]: the producer the table makes for it pools an ad of the SDK class given.
 */
fun assertEachTypePooled(adName: String, types: Map<Int, Class<*>>) = types.forEach { (type, adClass) ->
    PreloadManager.loadAd(AdConfig().apply { posid = "P$type"; adtype = type; this.adName = adName }, -1)
    ShadowLooper.idleMainLooper()
    // Each type is polled straight after its load, so a leftover from an earlier type cannot pass.
    assertTrue("type $type", adClass.isInstance(PreloadManager.pollPreload(adName, "", false)?.ad))
}
