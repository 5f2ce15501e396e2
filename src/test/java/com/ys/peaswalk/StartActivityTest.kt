package com.ys.peaswalk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.sdk.ent.ui.PolicyDialog
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.config.AdGlobalConfig
import com.cx.sd.server.AppServer
import com.ys.peaswalk.repository.MainRepository
import com.zm.sport_zy.fragment.v2.ZyIndexV2Fragment
import com.ys.module.mine.ui.SecretsHwActivity
import component.DiscolorationTextView
import configs.H5
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    /**
     * Kept so tearDown can take the launched activity through its lifecycle.
     */
    private var controller: ActivityController<StartActivity>? = null

    /** Robolectric keeps ARouter's statics from test to test: hand the router this test's Application. */
    @Before
    fun routerForThisApplication() {
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Pauses, stops and destroys the launched activity so its dialogs and listeners end with
        // the test.
        controller?.pause()?.stop()?.destroy()
    }

    private fun launch(): StartActivity =
        Robolectric.buildActivity(StartActivity::class.java).also { controller = it }.setup().get()

    private fun policyDialog() = ShadowDialog.getLatestDialog() as PolicyDialog

    /**
     * Depth-first search for the first TextView whose text equals [text] exactly. Returns null if
     * there is none.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun View.tap(text: String) = find(this, text)!!.performClick()

    /** Lets the launch progress run out and answers the phone-state explanation and request. */
    private fun grantPhoneState(activity: Activity) {
        // Advances the main looper clock by 3 seconds so the launch progress finishes and the
        // explanation dialog is up.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        val explanation = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(find(explanation.window!!.decorView, "设备权限使用说明") != null)
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        // Only READ_PHONE_STATE is asked for.
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        // The grant is recorded before the result is delivered, so a permission check inside the
        // callback sees it granted.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
    }

    @Test
    fun firstLaunchShowsPolicyWithBothTitlesColoured() {
        launch()
        val text = policyDialog().findViewById<DiscolorationTextView>(R.id.tv_private_content).text as Spanned
        for (title in listOf("《用户协议》", "《隐私政策》")) {
            // For each title, single() requires exactly one colour span over it, and both titles
            // must carry the same colour.
            val start = text.indexOf(title)
            val spans = text.getSpans(start, start + title.length, ForegroundColorSpan::class.java)
            assertEquals(title, 0xFF00C2FE.toInt(), spans.single().foregroundColor)
        }
    }

    @Test
    fun titleTapOpensPolicyPageWithItsUrl() {
        launch()
        policyDialog().window!!.decorView.tap("《隐私政策》")
        // ARouter runs its interceptors on its own thread, then starts the page on the main one.
        var page: Intent? = null
        // Up to 50 rounds of 20 ms, about one second, for the router's thread to hand the start
        // back.
        for (i in 1..50) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: continue
            break
        }
        assertEquals(SecretsHwActivity::class.java.name, page!!.component!!.className)
        // Built from the recorded intent so the page gets its extras. Its WebView is the content
        // view's first child.
        val web = Robolectric.buildActivity(SecretsHwActivity::class.java, page).setup().get()
            .window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(H5.HW_PRIVACY_POLICY, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun agreeLeadsThroughPermissionToMain() {
        val activity = launch()
        policyDialog().window!!.decorView.tap("同意")
        // The agreement is stored as soon as the button is tapped.
        assertTrue(LauncherSP.isPolicyAccepted())
        grantPhoneState(activity)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disagreeStillOpensTheAppWithoutAgreement() {
        val activity = launch()
        policyDialog().window!!.decorView.tap("不同意")
        // The dialog closes even though the user refused.
        assertFalse(policyDialog().isShowing)
        assertFalse(LauncherSP.isPolicyAccepted())
        grantPhoneState(activity)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun secondLaunchGoesStraightToPermissions() {
        LauncherSP.setPolicyAgreed()
        val activity = launch()
        // as? gives null both when no dialog exists and when the latest one is another kind.
        assertNull(ShadowDialog.getLatestDialog() as? PolicyDialog)
        grantPhoneState(activity)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** From the launcher (policy agreed, phone state granted) to the main screen, once it shows [server]'s two tabs. */
    private fun mainWithTwoTabs(server: AppServer): MainActivity {
        // The second route is the page that mainShowsTheServersTabsAndATabOpensItsPage expects.
        server.main.setNavTabs("""[{"title":"首页","route":"/app/index"},{"title":"助手","route":"/sport_zy/zy_index_v2"}]""")
        LauncherSP.setPolicyAgreed()
        val start = launch()
        grantPhoneState(start)
        // The launcher only records the intent. The main activity is built from it so it gets the
        // same extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // The tabs come from the server's answer, so the test waits for both.
        waitUntil { main.findViewById<ViewGroup>(R.id.main_tabs).childCount == 2 }
        return main
    }

    private fun MainActivity.tapTab(title: String) {
        findViewById<ViewGroup>(R.id.main_tabs).tap(title)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun mainShowsTheServersTabsAndATabOpensItsPage() {
        val server = AppServer.start().also { AdGlobalConfig.sspDomain = it.baseUrl() }
        val main = mainWithTwoTabs(server)
        main.tapTab("助手")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is ZyIndexV2Fragment)
        server.stop()
    }

    @Test
    fun stepsWalkedOnAnotherTabShowWhenTheMainPageIsBack() {
        val server = AppServer.start().also { AdGlobalConfig.sspDomain = it.baseUrl() }
        // The framework's clock (DateUtils.isToday) on the wall clock the app's code reads.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // A new process: the step sensors are registered once per process, and this JVM ran earlier tests.
        ReflectionHelpers.setStaticField(MainRepository::class.java, "stepsStarted", false)
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        // Added before the launch so the app finds the detector when it registers.
        val detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR).also { sensors.addSensor(it) }
        val main = mainWithTwoTabs(server)
        main.tapTab("助手")
        // Three detector events, each with value 1 and its own timestamp, sent while the other tab
        // is in front.
        repeat(3) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector).setValues(floatArrayOf(1f)).setTimestamp(it.toLong()).build())
        }
        main.tapTab("首页")
        // Back on the home tab, the page shows all three steps.
        assertEquals("今日步数 3", main.findViewById<TextView>(R.id.index_steps).text.toString())
        server.stop()
    }
}
