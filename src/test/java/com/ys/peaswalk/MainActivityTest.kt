package com.ys.peaswalk

import android.Manifest
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bravavik.android.config.AdGlobalConfig
import com.cx.sd.server.AppServer
import com.cx.sd.server.PushEndpoints
import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.util.AppConfig
import com.vivo.push.PushClient
import com.ys.peaswalk.viewmodule.MainViewModel
import com.zm.module.task.TaskPageFragment
import com.zm.sport_zy.fragment.ZyIndexFragment
import com.zm.sport_zy.fragment.v2.ZyIndexV2Fragment
import configs.APP_MAIN
import configs.Constants
import configs.TokenHelper
import configs.getSp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import selviria.ad.util.LocationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Runs the main looper until [done] holds (the server answers on other threads). */
fun waitUntil(done: () -> Boolean) {
    // Up to 500 rounds of 20 ms, about ten seconds, then the test fails. The main looper is idled
    // before each check so callbacks posted from the server's threads have run.
    for (i in 1..500) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** Starts the server stand-in with the app pointed at it, and the router afresh. */
fun startServer(): AppServer {
    val server = AppServer.start()
    // Set before any activity starts, so every request the app makes goes to this server.
    AdGlobalConfig.sspDomain = server.baseUrl()
    // The hasInit flag is static and outlives the test, while each test gets a fresh Application.
    // Clearing it lets init run again with this test's Application.
    ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
    ARouter.init(RuntimeEnvironment.getApplication())
    return server
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun page(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    @Test
    fun reviewSwitchChoosesThePage() {
        val normal = launch()
        // The page is only added after the launch settles, so a single idle is not enough.
        waitUntil { page(normal) != null }
        assertTrue(page(normal) is IndexFragment)
        assertFalse(Constants.isReviewVersion())

        // Set before the next launch, so that launch's first request already gets 1.
        server.main.setReviewState(1)
        val review = launch()
        waitUntil { page(review) != null }
        assertEquals("/sport_zy/zy_index_v2", APP_MAIN)
        assertTrue(page(review) is ZyIndexV2Fragment)
        assertTrue(Constants.isReviewVersion())

        // A saved review state opens its page at once, no longer the first-open one, and asks the server
        // again for the next launch.
        server.main.setReviewState(0)
        val again = launch()
        // One idle and no wait: the page must come from the saved state, before any server answer
        // is handled.
        ShadowLooper.idleMainLooper()
        assertTrue(page(again) is ZyIndexFragment)
        // The server's 0 arrives afterwards and only changes the stored flag.
        waitUntil { !Constants.isReviewVersion() }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mainPageShowsTheServersAnswersAndKeepsThemOnAnErrorCode() {
        // Locale.US keeps the date in ASCII digits whatever the default locale is; every expected
        // text below is built from it.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val app = RuntimeEnvironment.getApplication()
        server.main.setShortCuts("""[{"id":1,"title":"清理","url":"https://h5.app.example/clean"}]""")
        server.main.putCalendar(today, "出行", "动土")
        server.main.putWeather("北京", """[{"time":"08:00","temp":3,"weather":"晴"}]""", """[{"time":"$today","temp":5,"weather":"多云"}]""")
        server.main.setPushOpen(false)
        // Grants the location permission, sets a last known fix and gives the geocoder a locality.
        // Together these give the weather request its city.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; time = 1 })
        shadowOf(LocationHelper.instance.geocoder).setFromLocation(listOf(Address(Locale.CHINA).apply { locality = "北京" }))
        val activity = launch()
        val vm = ViewModelProvider(activity).get(MainViewModel::class.java)
        val shortCuts = activity.findViewById<ViewGroup>(R.id.index_short_cuts)
        val shown = listOf(R.id.index_calendar, R.id.index_day_hour, R.id.index_weather, R.id.index_time, R.id.index_share_code)
        // The answers arrive in any order, so the wait covers all of them, including the push
        // switch.
        waitUntil { shown.all { activity.text(it).isNotEmpty() } && shortCuts.childCount == 1 && vm.getJgSwitch().value != null }

        assertEquals("$today 宜：出行 忌：动土", activity.text(R.id.index_calendar))
        assertEquals("北京\n08:00 3° 晴", activity.text(R.id.index_day_hour))
        assertEquals("北京\n$today 5° 多云", activity.text(R.id.index_weather))
        assertTrue(activity.text(R.id.index_time).startsWith("服务器时间 $today"))
        // The share code is whatever the app received. It is read back from the screen and must
        // match the code in the QR url.
        val code = activity.text(R.id.index_share_code).removePrefix("邀请码 ")
        assertEquals(server.baseUrl() + "/share?code=" + code, vm.getShareQrcode().value!!.url)
        // The read defaults to true, so this passes only if the server's false was stored.
        assertFalse(activity.getSp().getBoolean("push_open", true))

        val token = TokenHelper.getToken(activity)
        server.main.setShortCuts("[]")
        // From here these endpoints answer 500. The values shown and stored before must survive.
        listOf("/uninstall_item/info", "/calendar/yellow", "/user/token").forEach { server.main.failWith(it, 500) }
        vm.loadShortCuts()
        vm.refreshCalendar()
        vm.requestToken()
        // Two hits each: one from the launch and one from the calls above.
        waitUntil { server.hits("/uninstall_item/info") == 2 && server.hits("/calendar/yellow") == 2 && server.hits("/user/token") == 2 }
        // A hit is counted before its error reply is handled. The sleep and idle let that handling
        // finish before the asserts.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals("$today 宜：出行 忌：动土", activity.text(R.id.index_calendar))
        assertEquals(token, TokenHelper.getToken(activity))

        // A shortcut row opens its url on the task web page, as the app's other web pages open.
        shortCuts.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val web = (page(activity) as TaskPageFragment).webview
        assertEquals("https://h5.app.example/clean", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun failedPushSwitchKeepsTheStoredSwitchAndStillRegistersPush() {
        // Read by the app to choose the vivo push path.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "vivo")
        val push = PushEndpoints.install(server)
        AppConfig.setConfig("BASE_URL", server.baseUrl())
        server.main.failWith("/push/switch", 500)
        val activity = launch()
        // vivo's reg id reaches the server
        waitUntil { push.cids(InformationCenter.udi)["vivo_cid"] != null }
        assertEquals(PushClient.getInstance(activity).regId, push.cids(InformationCenter.udi)["vivo_cid"])
        // The read defaults to false, so this passes only if true stays stored although
        // /push/switch answered 500.
        assertTrue(activity.getSp().getBoolean("push_open", false))
    }
}
