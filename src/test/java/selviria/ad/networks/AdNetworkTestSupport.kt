package selviria.ad.networks

import androidx.fragment.app.FragmentActivity
import android.widget.FrameLayout
import base.repository.AdInfo
import com.android.sdk.lib.common.BaseActivity
import com.cx.sd.server.AppServer
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import selviria.ad.AdViewFactory
import selviria.ad.loader.AbstractAdView
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager
import selviria.ad.startAppServer

/**
 * One network test's set-up: the server stand-in, an activity in front with an empty container,
 * the owner's events and the report actions ("als" loaded, "fai" failed, "l" shown, "ckw" click,
 * "alc" taken from the pool...) as they happen.
 */
class AdNetworkTestSupport {
    val server: AppServer = startAppServer()
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val container = FrameLayout(activity)
    val events = mutableListOf<String>()
    val reports = mutableListOf<String>()
    val reportMaps = mutableListOf<Map<String, Any?>>()

    init {
        // Set to the activity in front, so code that reads BaseActivity finds this test's
        // activity.
        BaseActivity.context = activity
        BaseActivity.activity = activity
        activity.setContentView(container)
        // Keeps the act as text for quick checks and the whole map for checking its fields.
        AdViewFactory.resultListener = { reports += it["act"].toString(); reportMaps += it }
    }

    /** Serves one position [name] with one script of [adType] and plan [content] (JSON, quotes escaped). */
    fun serve(name: String, adType: Int, content: String, extra: String = "") {
        server.putAdList("", """{"data":[{"name":"$name","script":[{"name":"$name","priority":1,"strategy_id":7,
            "ad_type":$adType $extra,"content":"$content"}]}]}""")
        AdConfigManager.config(true)
    }

    /** Fills the pool from the served plans. */
    fun preload() {
        // Runs the main looper so the producers' loads have finished when this returns.
        PreloadManager.syncPreloadScripts(false)
        ShadowLooper.idleMainLooper()
    }

    /** The factory's ad view for position [name], shown in the container, its owner's events recorded. */
    fun show(name: String): AbstractAdView? {
        val view = AdViewFactory.loadAd(AdInfo(true, name), container)
        listen(view)
        ShadowLooper.idleMainLooper()
        return view
    }

    /** Records the owner's events of [view]. */
    fun listen(view: AbstractAdView?) {
        view?.setAdListener(object : AbstractAdView.AdListener {
            override fun onLoaded(view: AbstractAdView) { events += "loaded" }
            override fun onFailed(view: AbstractAdView, code: Int?, reason: String?) { events += "failed $code" }
            override fun onShow(view: AbstractAdView) { events += "show" }
            override fun onClick(view: AbstractAdView) { events += "click" }
            override fun onClose(view: AbstractAdView) { events += "close" }
            override fun onReward(view: AbstractAdView) { events += "reward" }
        })
    }

    /** Ends with no plans and an empty pool, so the next test starts clean. */
    fun stop() {
        AdViewFactory.resultListener = null
        // One position with an empty script, so no plans are left.
        server.putAdList("", """{"data":[{"name":"none","script":[]}]}""")
        AdConfigManager.config(true)
        // Runs after the empty list is fetched, so the sync sees no plans and the pool is emptied.
        PreloadManager.syncPreloadScripts(true)
        server.stop()
    }
}
