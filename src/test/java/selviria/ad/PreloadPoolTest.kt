package selviria.ad

import com.bravavik.android.cache.CacheStrategy
import com.bravavik.android.core.AdProducerFactory
import com.cx.sd.server.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selviria.ad.data.AdConfig
import selviria.ad.preload.AdPreloader
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

@RunWith(RobolectricTestRunner::class)
class PreloadPoolTest {
    private lateinit var server: AppServer

    /** A producer as the networks write them: it loads one ad object per plan and hands it to the pool. */
    class PlainProducer : AdPreloader() {
        override fun startPreload(contentObj: AdConfig) {
            // Called first, so the plan is known to the base class before the ad is handed over.
            super.startPreload(contentObj)
            onAdLoaded("ad of ${contentObj.posid}")
        }
    }

    /**
     * Strategy id equals priority. Ad type 9001 is the one registered in setUp, so PlainProducer
     * loads every plan.
     */
    private fun script(name: String, priority: Int, posid: String) =
        """{"name":"$name","priority":$priority,"strategy_id":$priority,"content":"{\"posid\":\"$posid\",\"adtype\":9001,\"preload\":1}"}"""

    @Before
    fun setUp() {
        server = startAppServer()
        // Registered before the list is fetched, so the pool finds a producer for type 9001.
        AdProducerFactory.instance.register(9001) { PlainProducer() }
        server.putAdList("", """{"data":[{"name":"pool","script":[
            ${script("home_dialog_b", 2, "b")}, ${script("dialog_a", 1, "a")}, ${script("task_dialog_c", 3, "c")}]}]}""")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun poolFilledTakenInPriorityOrderExpiredDropped() {
        AdConfigManager.config(true)
        PreloadManager.syncPreloadScripts(false)

        // a name holding "dialog" anywhere (at the start too) goes to the dialog pool; lowest priority value first
        assertEquals("a", PreloadManager.pollPreload("home_dialog", "s1", false)?.adConfig?.posid)
        val b = PreloadManager.pollPreload("home_dialog", "s1", false)!!
        assertEquals("b", b.adConfig.posid)

        // b goes back expired: the pool timer drops it and refills from the plans
        b.expiresTime = System.currentTimeMillis() - 1
        PreloadManager.insertIntoPool(b, "b", 1)
        CacheStrategy.setHcclxTime(AdViewFactory.app, 100)
        PreloadManager.schedulePoll()
        // 600 ms leaves the shortened pool timer room to run, drop b and refill.
        Thread.sleep(600)
        val now = System.currentTimeMillis()
        // Three polls, one for each of the three plans; each must return an ad that is still
        // valid.
        repeat(3) {
            val ad = PreloadManager.pollPreload("home_dialog", "s1", false)
            assertTrue("${ad?.expiresTime} > $now", ad != null && ad.expiresTime > now)
        }
    }
}
