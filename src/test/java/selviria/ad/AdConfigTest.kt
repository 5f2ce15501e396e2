package selviria.ad

import com.bravavik.android.cache.CacheStrategy
import com.cx.sd.server.AppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selviria.ad.repository.AdConfigManager
import selviria.ad.ssp.AdRepository

@RunWith(RobolectricTestRunner::class)
class AdConfigTest {
    private lateinit var server: AppServer

    /**
     * cache_time 30 becomes 30 * 60 * 1000 = 1,800,000 ms and hpa_delay_time 2 becomes 2000 ms.
     * Strategy 8 nests its plan under "site_1"; strategy 7 does not.
     */
    private val list = """{"extend":{"cache_time":30,"hpa_delay_time":2},"data":[
        {"name":"home_dialog","width":300,"height":250,"script":[
          {"name":"home_dialog","priority":1,"strategy_id":7,"ad_type":33,"content":"{\"posid\":\"p7\",\"adtype\":33}"},
          {"name":"home_dialog","priority":2,"strategy_id":8,"ad_type":33,"content":"{\"site_1\":{\"posid\":\"p8\",\"adtype\":33}}"}]}]}"""

    @Before
    fun setUp() {
        server = startAppServer()
        server.putAdList("", list)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun fetchedDecryptedParsedThenServedFromCache() {
        val fetched = AdConfigManager.config(true)
        // 1 marks a list fetched from the server, 2 one read from the cache.
        assertEquals(1, AdRepository.dataSource)
        assertEquals("p7", fetched[0].script!![0].contentObj!!.posid)
        assertEquals(30 * 60 * 1000L, CacheStrategy.getExpiresTime(AdViewFactory.app))
        assertEquals(2000L, CacheStrategy.getHpaDelayTime(AdViewFactory.app))

        val again = AdConfigManager.config(false)
        // Still one request: the second call made no network trip.
        assertEquals(1, server.hits("/app/list/v2"))
        assertEquals(2, AdRepository.dataSource)
        assertEquals("p7", again[0].script!![0].contentObj!!.posid)
    }

    @Test
    fun badAnswerFallsBackToCache() {
        AdConfigManager.config(true)
        // a truncated zlib body (correctly enciphered), then a fallback that is not JSON
        val packed = AppServer.deflate(list.toByteArray())
        // Only the first half of the deflated bytes is enciphered, so the body is enciphered
        // correctly but cannot be inflated.
        server.handle("/app/list/v2") { AppServer.Response(200, "application/octet-stream", AppServer.encipher(packed.copyOf(packed.size / 2))) }
        server.handle("/app/list") { AppServer.Response.json("not json") }

        // Shadows the JSON field; the lines above still use the field.
        val list = AdConfigManager.config(true)
        assertEquals(2, AdRepository.dataSource)
        // The plain endpoint is tried exactly once after the packed one fails, then the cache is
        // used.
        assertEquals(1, server.hits("/app/list"))
        assertEquals("p7", list[0].script!![0].contentObj!!.posid)
    }

    @Test
    fun scriptLookedUpByPosition() {
        AdConfigManager.config(true)
        // The plan nested under "site_1" is still read as the plan.
        assertEquals("p8", AdConfigManager.getScript("home_dialog", 8)!!.contentObj!!.posid)
        assertEquals(7, AdConfigManager.getScriptByShowId("p7")!!.strategy_id)
        // The plan has no height of its own; 250 comes from the position.
        assertEquals(250, AdConfigManager.getScript("home_dialog", 7)!!.contentObj!!.height)
        // An unknown strategy id and an unknown position name both give null, not an error.
        assertNull(AdConfigManager.getScript("home_dialog", 9))
        assertNull(AdConfigManager.getScript("other", 7))
    }
}
