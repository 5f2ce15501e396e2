package com.ys.peaswalk

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bravavik.android.config.AdGlobalConfig
import com.cx.sd.server.AppServer
import com.ys.peaswalk.data.ShortCutEntity
import com.ys.peaswalk.viewmodule.MainViewModel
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
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Runs the main looper until [done] holds (the server answers on other threads). */
fun waitUntil(done: () -> Boolean) {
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
    AdGlobalConfig.sspDomain = server.baseUrl()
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
        waitUntil { page(normal) != null }
        assertTrue(page(normal) is IndexFragment)
        assertFalse(Constants.isReviewVersion())

        server.main.setReviewState(1)
        val review = launch()
        waitUntil { page(review) != null }
        assertEquals("/sport_zy/zy_index_v2", APP_MAIN)
        assertTrue(page(review) is ZyIndexV2Fragment)
        assertTrue(Constants.isReviewVersion())

        // A saved review state opens its page at once and asks the server again for the next launch.
        server.main.setReviewState(0)
        val again = launch()
        ShadowLooper.idleMainLooper()
        assertTrue(page(again) is ZyIndexV2Fragment)
        waitUntil { !Constants.isReviewVersion() }
    }

    private fun <T> LiveData<T>.latest(): () -> T? {
        var value: T? = null
        observeForever { value = it }
        return { value }
    }

    @Test
    fun dataJobsGetTheServersAnswerAndKeepItOnAnErrorCode() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        server.main.setShortCuts("""[{"id":1,"title":"清理","url":"/clean"}]""")
        server.main.putCalendar(today, "出行", "动土")
        server.main.putWeather("北京", """[{"time":"08:00","temp":3,"weather":"晴"}]""", """[{"time":"$today","temp":5,"weather":"多云"}]""")
        server.main.setPushOpen(false)
        val activity = launch()
        val vm = ViewModelProvider(activity).get(MainViewModel::class.java)
        val share = vm.getShareQrcode().latest()
        val calendar = vm.getCalendar().latest()
        val weather = vm.getWeather().latest()
        vm.loadWeather("北京")
        waitUntil { share() != null && calendar() != null && weather() != null && vm.getDayHour().value != null && vm.getShortCuts().value != null && vm.getJgSwitch().value != null }

        assertTrue(vm.getTokenResult().value!!)
        assertTrue(share()!!.url.startsWith(server.baseUrl() + "/share?code=" + share()!!.code))
        assertEquals(listOf(ShortCutEntity(1, "清理", "/clean")), vm.getShortCuts().value)
        assertEquals("动土", calendar()!!.ji)
        assertEquals("晴", vm.getDayHour().value!!.list.single().weather)
        assertEquals(5, weather()!!.list.single().temp)
        assertFalse(activity.getSp().getBoolean("push_open", true))

        val token = TokenHelper.getToken(activity)
        val shortCuts = vm.getShortCuts().value
        server.main.setShortCuts("[]")
        listOf("/uninstall_item/info", "/calendar/yellow", "/user/token").forEach { server.main.failWith(it, 500) }
        vm.loadShortCuts()
        vm.refreshCalendar()
        vm.requestToken()
        waitUntil { server.hits("/uninstall_item/info") == 2 && server.hits("/calendar/yellow") == 2 && server.hits("/user/token") == 2 }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals(shortCuts, vm.getShortCuts().value)
        assertEquals("动土", calendar()!!.ji)
        assertEquals(token, TokenHelper.getToken(activity))
    }
}
