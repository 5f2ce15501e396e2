package com.android.sdk.ent.platform.report

import android.os.Looper
import app.device2.StatusException
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.ui.PolicyDialogLayout
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.events.EventTracker
import com.bravavik.android.util.AppConfig
import com.cx.sd.server.AppServer
import com.cx.sd.server.PushEndpoints
import com.cx.sd.server.ReportEndpoints
import com.ys.peaswalk.StartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The app's reports reach the server stand-in: events, startup status, black list, retry. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ReportTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private val server = AppServer.start()
    private val endpoints = ReportEndpoints.install(server)

    @Before
    fun pointAtServer() {
        // Set before startApp: with the lazy application, startup runs only then and reads these
        // hosts.
        AppConfig.setConfig("BASE_URL", server.baseUrl())
        AppConfig.setConfig("NEW_DATAREPORT_HOST", server.baseUrl())
        // Each test is a new app process: its startup starts the report platform again.
        Report.setInitialized(false)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Under LazyApplication the app is created on the first call, which acts as the process start.
     */
    private fun startApp() = RuntimeEnvironment.getApplication()

    /** Runs the main looper's due tasks until [what] is there. */
    private fun <T> await(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun launchEventReachesServerWithCommonParams() {
        startApp()
        Robolectric.buildActivity(StartActivity::class.java).setup()
        val report = await { endpoints.received("on", "l").firstOrNull() }
        assertEquals("1", report["params"].asString)
        assertEquals("peaswalk", report["ap"].asString)
        assertEquals("official", report["bc"].asString)
        assertEquals("Android", report["ai"].asString)
        assertTrue(report.has("udi") && report.has("vn") && report.has("sign"))
    }

    @Test
    fun startupStatusIsReported() {
        startApp()
        val startup = await { endpoints.received("status", "startup").firstOrNull() }
        // The startup status carries six comma-separated values.
        assertEquals(6, startup["params"].asString.split(",").size)
        await { endpoints.received("status", "init").firstOrNull() }
    }

    @Test
    fun blackListIsFetchedStoredAppliedAndNotFetchedAgainWithinTwoHours() {
        // Set before start, so the startup fetch receives it.
        endpoints.setBlackList("l")
        startApp()
        assertEquals("l", await { LauncherSP.getBlackList() })
        Thread.sleep(200) // stored, then applied
        EventTracker.sendEnEvent("l", listOf("1"))
        EventTracker.sendEnEvent("k", listOf("1"))
        // Waiting for "k" shows sending works, so the missing "l" is a drop, not a lag.
        await { endpoints.received("on", "k").firstOrNull() }
        assertTrue(endpoints.received("on", "l").isEmpty())

        // A second fetch within two hours makes no request, so the hit count stays 1.
        Report.fetchBlackList()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, server.hits("/api/ad/get_no_report_list"))
    }

    @Test
    fun failedPostIsPostedAgainAfterTheRetryDelay() {
        startApp()
        // Set after start, so only this event's first post fails.
        endpoints.failFirst("on", "r")
        EventTracker.sendEnEvent("r", listOf("1"))
        await { ShadowLog.getLogsForTag("DataReport").firstOrNull() } // the failure is reported
        Thread.sleep(100)
        // Not yet re-sent before the delay passes.
        assertTrue(endpoints.received("on", "r").isEmpty())
        // Advancing the looper clock 5 s fires the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the first retry delay
        await { endpoints.received("on", "r").firstOrNull() }
    }

    @Test
    fun detectionFailureIsReportedWithRateTypeCodeAndDetail() {
        startApp()
        StatusException(7, "timeout").reportEvent(2)
        val report = await { endpoints.received("nb", "af").firstOrNull() }
        // "1.0", then rate type 2, code 7 and detail "timeout".
        assertEquals("1.0,2,7,timeout", report["params"].asString)
    }

    @Test
    fun agreeingOnFirstLaunchRunsThePrivacySetupInTheSameProcess() {
        // Installed before start, so the push registration after agreeing reaches it.
        val push = PushEndpoints.install(server)
        AdGlobalConfig.sspDomain = server.baseUrl()
        startApp()
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // The agree button is found by walking first children down from the dialog's content view.
        val policy = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
        generateSequence(policy.getChildAt(0)) { (it as? android.view.ViewGroup)?.getChildAt(0) }
            .filterIsInstance<PolicyDialogLayout>().first().agreeBtn.performClick()
        // An empty UDI means not created; it appears only after agreeing.
        val udi = await { InformationCenter.udi.ifEmpty { null } }
        await { push.cids(udi)["huawei_cid"] }
        await { server.hits("/app/list/v2").takeIf { it > 0 } }
        // the launch's device_status 200 and 300, queued before the agreement, go out with the UDI
        val statuses = await { endpoints.received("status", "device_status").takeIf { it.size == 2 } }
        assertEquals(listOf(udi, udi), statuses.map { it["udi"].asString })
        // The privacy setup reports exactly once.
        assertEquals(1, endpoints.received("status", "privacy_init").size)
    }
}
