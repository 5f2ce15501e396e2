package com.bravavik.android.rea

import android.os.Looper
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.util.AppConfig
import com.cx.sd.server.AppServer
import com.cx.sd.server.ReportEndpoints
import com.hx.busi.rea.ReaSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** ReaSDK is started for debug builds only; when started it gets the app's config and its state callback reports the environment. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ReaSdkManagerTest {
    /**
     * Each test gets a server of its own, stopped after the test.
     */
    private val server = AppServer.start()
    private val endpoints = ReportEndpoints.install(server)

    @After
    fun stopServer() = server.stop()

    @Test
    fun releaseStartSkipsItAndItsInitHandsConfigAndReportsEnvironment() {
        AppConfig.setConfig("BASE_URL", server.baseUrl())
        AppConfig.setConfig("NEW_DATAREPORT_HOST", server.baseUrl())
        // With the lazy application, this call creates the Application after the URLs above are
        // set, so startup reads them.
        RuntimeEnvironment.getApplication()
        // The application's startup leaves ReaSDK uninitialized; onInit below starts it.
        assertFalse(ReaSdkManager.isInitialized())
        LauncherSP.setPolicyAgreed()

        ReaSdkManager.onInit()
        assertEquals(server.baseUrl(), ReaSDK.getConfig().baseUrl)
        assertEquals(AppConfig.getAppId(), ReaSDK.getConfig().appId)
        assertEquals("", ReaSDK.getConfig().url) // no ad source in the settings
        assertTrue(ReaSDK.isAdAllowed()) // agreed, not black-listed, no config to refuse it
        // Up to 200 rounds of 25 ms, about 5 s, wait for the environment report. The return ends
        // the test at the first one.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            endpoints.received("status", "environment").firstOrNull()?.let {
                // The report's params are a comma-separated list of exactly 8 values.
                assertEquals(8, it["params"].asString.split(",").size)
                return
            }
            Thread.sleep(25)
        }
        throw AssertionError("no environment report")
    }
}
