package com.bravavik.android.adplatform

import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.settings.AppSettings
import com.bravavik.android.tracking.TrackingManager
import com.cx.sd.server.AppServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selviria.ad.repository.AdConfigManager

@RunWith(RobolectricTestRunner::class)
class AdInitializerTest {
    @Test
    fun privateServicesStartTheAdStackAgainstTheSettingsSspDomain() {
        val server = AppServer.start()
        try {
            server.putAdList("", """{"data":[{"name":"home_dialog","script":[]}]}""")
            // Set before start, so the ad stack picks this server as its sspDomain.
            SdkFacade.settings.adSource = AppSettings.DomainConfig(server.baseUrl())
            AdInitializer.setInitialized(false) // a fresh process: other tests in this JVM started it already
            TrackingManager.startPrivateServices()
            // Polls up to 50 × 100 ms, about 5 s; the asserts below decide.
            repeat(50) { if (AdConfigManager.adConfigs.map { it.name } != listOf("home_dialog")) Thread.sleep(100) }
            assertEquals(server.baseUrl(), AdGlobalConfig.sspDomain)
            assertEquals(listOf("home_dialog"), AdConfigManager.adConfigs.map { it.name })
        } finally {
            // Stopped even when an assert fails, freeing the server.
            server.stop()
        }
    }
}
