package com.zm.module.task

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.router.KueRouter
import android.view.View
import android.view.ViewGroup
import com.android.sdk.ent.utils.LauncherSP
import com.zm.module.task.component.CustomerServiceActivity
import com.zm.module.task.component.NormalAdDialog
import com.zm.module.task.component.ZmX5WebViewHelper
import com.zm.module.task.component.ZmX5WebView
import configs.Constants
import configs.TokenHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import selviria.device.model.CreateUdiModel
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager
import selviria.ad.startAppServer

@RunWith(RobolectricTestRunner::class)
class TaskPageTest {
    private lateinit var activity: AppCompatActivity
    /**
     * JUnit builds a new instance per test, so each test gets its own server, stopped in tearDown.
     */
    private val server = startAppServer()

    @Before
    fun setUp() {
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        ARouter.init(RuntimeEnvironment.getApplication())
        // A bare host activity: the route opens the page into its android.R.id.content.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun open(url: String): TaskPageFragment {
        // The route takes the page's url as its argument.
        KueRouter.push("/module_task/page", mapOf("url" to url))
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(android.R.id.content) as TaskPageFragment
    }

    /** The page's script calls [handler] through the bridge; returns the message the page gets back, or null. */
    private fun call(page: TaskPageFragment, handler: String, data: String): JSONObject? {
        val web = shadowOf(page.webview)
        // If the evaluated script is unchanged after the send, the handler answered nothing and
        // call returns null. [data] is inserted as raw JSON, so "null" is passed for no data.
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ZmBridge") as ZmX5WebView.Bridge)
            .send("""{"handlerName":"$handler","data":$data,"callbackId":"cb_1"}""")
        ShadowLooper.idleMainLooper()
        return if (web.lastEvaluatedJavascript == before) null else sent(page)
    }

    /** The last message the page got from the app. */
    private fun sent(page: TaskPageFragment): JSONObject =
        JSONObject(shadowOf(page.webview).lastEvaluatedJavascript.substringAfter("(").substringBeforeLast(")"))

    private fun press(dialog: NormalAdDialog, button: Int) {
        (dialog.view as ViewGroup).getChildAt(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The server stand-in serves positions [ads] (name to ad type, one plan each, pooled when [pooled] is 1); the user agreed to the policy. */
    private fun serveAds(vararg ads: Pair<String, Int>, pooled: Int = 0) {
        LauncherSP.setPolicyAgreed()
        // Each position gets one script with priority 1 and strategy 1. Its content is JSON inside
        // a JSON string, and posid is "P" plus the type, so type 14 gives P14.
        server.putAdList("", """{"data":[${ads.joinToString(",") { (name, type) -> """{"name":"$name","script":[{"name":"$name",
            "priority":1,"strategy_id":1,"ad_type":$type,"content":"{\"posid\":\"P$type\",\"adtype\":$type,\"preload\":$pooled}"}]}""" }}]}""")
        // Config and preload sync run after the list is set and before any page asks for an ad.
        AdConfigManager.config(true)
        PreloadManager.syncPreloadScripts(false)
        ShadowLooper.idleMainLooper()
    }

    /** The answer to the page's call of [handler], or null. */
    private fun answer(page: TaskPageFragment, handler: String, data: String): Any? =
        call(page, handler, data)?.also { assertEquals("cb_1", it.getString("responseId")) }?.get("responseData")

    @Test
    fun pageOpensItsUrl() {
        val page = open("https://h5.app.example/task.html")
        assertEquals("https://h5.app.example/task.html", shadowOf(page.webview).lastLoadedUrl)
    }

    @Test
    fun appInfoAnswersTheAppAndUserFields() {
        TokenHelper.saveToken(activity, "tk-1")
        // appInfo reads these fields when it is asked, so they are set before the call.
        Constants.UID = "42"
        Constants.USER_NAME = "Ann"
        val udi = CreateUdiModel.createUdi(activity, "")
        val info = JSONObject(answer(open("https://h5.app.example/task.html"), "appInfo", "null") as String)
        assertEquals("android", info.getString("platform"))
        assertEquals("1.0", info.getString("version"))
        assertEquals("tk-1", info.getString("token"))
        assertEquals("42", info.getString("uid"))
        assertEquals("Ann", info.getString("nickname"))
        assertEquals(activity.getString(com.cx.sd.R.string.app_name), info.getString("projectname"))
        // Only the presence of these keys is checked; their values come from the device.
        listOf("android_device_id", "app-id").forEach { assertTrue(it, info.has(it)) }
        // the app's own UDI and qid, as the reports carry them
        assertEquals(udi, info.getString("udi"))
        assertEquals("peaswalk", info.getString("qid"))
    }

    @Test
    fun loginSendsOnlyATouristToLogIn() {
        val page = open("https://h5.app.example/task.html")
        Constants.IS_TOURIST = true
        // A tourist gets false and a logged-in user gets true for the same request.
        assertEquals(false, answer(page, "login", """{"from":"task"}"""))
        Constants.IS_TOURIST = false
        assertEquals(true, answer(page, "login", """{"from":"task"}"""))
    }

    @Test
    fun urlOpensCustomerServiceOrTheTaskPage() {
        val page = open("https://h5.app.example/task.html")
        // A customer-service chat url starts CustomerServiceActivity with the url as an extra. Any
        // other url opens a new task page.
        call(page, "url", """{"url":"https://ykf-webchat.7moor.com/wapchat.html?id=1"}""")
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(CustomerServiceActivity::class.java.name, chat.component!!.className)
        assertEquals("https://ykf-webchat.7moor.com/wapchat.html?id=1", chat.getStringExtra("url"))

        call(page, "url", """{"url":"https://h5.app.example/other.html"}""")
        val other = activity.supportFragmentManager.findFragmentById(android.R.id.content) as TaskPageFragment
        assertEquals("https://h5.app.example/other.html", shadowOf(other.webview).lastLoadedUrl)

        call(other, "url", """{"url":"/rel.html"}""")
        val relative = activity.supportFragmentManager.findFragmentById(android.R.id.content) as TaskPageFragment
        assertEquals("https://h5.app.example/rel.html", shadowOf(relative.webview).lastLoadedUrl)
    }

    @Test
    fun shareOpensTheMiniProgramAndTellsThePage() {
        val page = open("https://h5.app.example/task.html")
        // The page is told openAutoDownloadSuccess, with the share's id as its data.
        val message = call(page, "share", """{"id":"7","appId":"gh_1","path":"pages/index"}""")!!
        assertEquals("openAutoDownloadSuccess", message.getString("handlerName"))
        assertEquals("7", message.getString("data"))
        // Without an id, or with no data at all, the page is told nothing.
        assertNull(call(page, "share", """{"appId":"gh_1","path":"pages/index"}"""))
        assertNull(call(page, "share", "null"))
    }

    @Test
    fun callPhoneCallsOnlyWithThePermission() {
        val page = open("https://h5.app.example/task.html")
        // Refused: Android is asked, the page gets no answer and no call is placed.
        assertNull(answer(page, "callPhonePermission", """{"phone":"10086"}"""))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        // Robolectric records the permission request as a started activity. Taking it here leaves
        // the later null check to see only a dial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        // After a refusal, no call intent is started.
        assertNull(shadowOf(activity).nextStartedActivity)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        assertEquals(true, answer(page, "callPhonePermission", """{"phone":"10086"}"""))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:10086", dial.dataString)
    }

    @Test
    fun adWindowButtonsTellThePage() {
        val page = open("https://h5.app.example/task.html")
        // The type sent, 6, comes back as the data of the click answer.
        call(page, "normalAd", """{"type":6,"activityId":"a1","name":"task_window","callBack":"onAdClick","closeCallBack":"onAdClose"}""")
        val window = ZmX5WebViewHelper.normalAdDialog
        assertTrue(window.isAdded)
        press(window, 1)
        assertEquals("onAdClick", sent(page).getString("handlerName"))
        assertEquals(6, sent(page).getInt("data"))
        // A click also reloads the page, exactly once.
        assertEquals(1, shadowOf(page.webview).reloadInvocations)
        press(window, 2)
        assertEquals("onAdClose", sent(page).getString("handlerName"))
        // The close button removes the window from its fragment manager.
        assertFalse(window.isAdded)

        // The sign-in window's button opens the double-reward window.
        call(page, "signIn", """{"type":2,"activityId":"s1","name":"sign","doubleName":"sign_double","closeCallBack":"onSignClose"}""")
        // normalAdDialog now holds the sign-in window. Its button opens the double window with the
        // same type, 2.
        press(ZmX5WebViewHelper.normalAdDialog, 1)
        assertTrue(ZmX5WebViewHelper.doubleDialog.isAdded)
        assertEquals(2, ZmX5WebViewHelper.doubleDialog.type)
    }

    @Test
    fun ad48LoadFailingAtOnceAnswersFalse() {
        serveAds("task_reward" to 14) // the app's own reward video, served without its assets
        val message = call(open("https://h5.app.example/task.html"), "ad48", """{"name":"task_reward","callBack":"onAd"}""")!!
        assertEquals("onAd", message.getString("handlerName"))
        // The failure is answered at once, so call gets a message right away.
        assertFalse(message.getBoolean("data"))
    }

    @Test
    fun ad48PooledGroMoreInterstitialsShownAndAnsweredOnClose() {
        serveAds("task_chaping" to 104, "home_dialog" to 105, pooled = 1)
        val page = open("https://h5.app.example/task.html")
        for (name in listOf("task_chaping", "home_dialog")) {
            // A pooled interstitial gets no answer at call time. The page is answered true only
            // after the view tagged ad_close is clicked.
            assertNull(call(page, "ad48", """{"name":"$name","callBack":"onAd"}"""))
            ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("ad_close").performClick()
            ShadowLooper.idleMainLooper()
            assertEquals("onAd", sent(page).getString("handlerName"))
            assertTrue(sent(page).getBoolean("data"))
        }
    }

    @Test
    fun ad48FeedShowsOverThePageWhichStaysAndAnswers() {
        serveAds("task_dialog" to 91, pooled = 1)
        val page = open("https://h5.app.example/task.html")
        call(page, "ad48", """{"name":"task_dialog","callBack":"onAd"}""")
        val root = page.requireView() as ViewGroup
        // The WebView stays in the page's root. The feed goes into the root's second child, which
        // holds one view.
        assertEquals(root, page.webview.parent)
        assertEquals(1, (root.getChildAt(1) as ViewGroup).childCount)
        assertEquals("https://h5.app.example/task.html", shadowOf(page.webview).lastLoadedUrl)
        // The bridge still answers while the feed is shown.
        assertEquals("android", JSONObject(answer(page, "appInfo", "null") as String).getString("platform"))
    }
}
