package com.bravavik.android.modules

import android.os.Looper
import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.utils.LauncherSP
import com.android.sdk.ent.utils.push.huawei.HuaweiPushService
import com.bravavik.android.util.AppConfig
import com.cx.sd.server.AppServer
import com.cx.sd.server.PushEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushCidTest {

    @Test
    fun theHuaweiAndGetuiClientIdsReachTheServer() {
        val server = AppServer.start()
        try {
            val push = PushEndpoints.install(server)
            // The app's server URL points at the local server so the client ids are uploaded
            // there.
            AppConfig.setConfig("BASE_URL", server.baseUrl())
            // Both flags are cleared so that the startup below runs push init and the uploader
            // again.
            PushCidUploader.setInitialized(false)
            PushInitModule.setInitialized(false)
            LauncherSP.setPolicyAgreed()
            (RuntimeEnvironment.getApplication() as LBaseApplication).reportStartupStatus()
            // Uploads arrive asynchronously. The loop waits up to 10 s, idling the main looper
            // every 50 ms, until both ids are recorded for this device.
            val deadline = System.currentTimeMillis() + 10_000
            while (push.cids(InformationCenter.udi).size < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val cids = push.cids(InformationCenter.udi)
            assertNotNull(cids["huawei_cid"])
            // The uploaded Huawei id must be the token the push service holds.
            assertEquals(HuaweiPushService.token, cids["huawei_cid"])
            assertNotNull(cids["getui_cid"])
        } finally {
            server.stop()
        }
    }
}
