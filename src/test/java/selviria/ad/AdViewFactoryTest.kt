package selviria.ad

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import base.repository.AdInfo
import com.bravavik.android.zhike.LinkInterstitialAd
import com.cx.sd.R
import com.cx.sd.server.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

@RunWith(RobolectricTestRunner::class)
class AdViewFactoryTest {
    private val server = startAppServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun positionScriptShownAsItsAdTypesView() {
        val assets = """{\"title\":\"Walk 8000 steps\",\"desc\":\"Today's goal\"}"""
        server.putAdList("", """{"data":[{"name":"task_chaping","script":[
            {"name":"task_chaping","priority":1,"strategy_id":5,"ad_type":33,"landing_page":"https://landing.example/walk",
             "assets":"$assets","content":"{\"posid\":\"L5\",\"adtype\":33}"}]}]}""")
        AdConfigManager.config(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        val events = mutableListOf<String>()

        val view = AdViewFactory.loadAd(AdInfo(true, "task_chaping"), container) as LinkInterstitialAd
        view.adListener = object : AbstractAdView.AdListener {
            override fun onClick(view: AbstractAdView) { events += "click" }
        }
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Walk 8000 steps", dialog.findViewById<TextView>(R.id.link_ad_title).text.toString())
        dialog.findViewById<android.view.View>(R.id.link_ad_image).performClick()
        assertEquals(listOf("click"), events)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://landing.example/walk", started.dataString)
    }
}
