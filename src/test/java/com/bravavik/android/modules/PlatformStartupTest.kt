package com.bravavik.android.modules

import android.content.Context
import com.android.sdk.ent.component.LBaseApplication
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.device.DeviceInfoModule
import com.bravavik.android.util.AppConfig
import com.tencent.bugly.beta.Beta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlatformStartupTest {
    /**
     * These modules have their init flags reset and checked. Adding one here puts it under both
     * tests.
     */
    private val modules = listOf(PushInitModule, PushCidUploader, AnalyticsInitModule, BuglyModule, UmengModule, DeviceInfoModule)

    /** A launch after the user agreed to the policy: the app's startup with the agreement stored. */
    private fun launchAgreed(): LBaseApplication {
        val app = RuntimeEnvironment.getApplication() as LBaseApplication
        // Flags are cleared first, so it is the startup below that sets them and not an earlier
        // test.
        modules.forEach { it.setInitialized(false) }
        LauncherSP.setPolicyAgreed()
        app.reportStartupStatus()
        return app
    }

    @Test
    fun startupStartsEachModuleOnceAndASecondInitDoesNothing() {
        val app = launchAgreed()
        modules.forEach { assertTrue(it.javaClass.simpleName, it.isInitialized()) }
        assertTrue(UmengModule.isPreInitDone())
        val getui = app.getSharedPreferences("getui_push", Context.MODE_PRIVATE)
        val cid = getui.getString("cid", null)
        // Cleared so that a second init writing the client id again would show up as a non-null
        // value.
        getui.edit().clear().commit()
        // An unchanged count after the second init shows that Bugly registered no further upgrade
        // acts.
        val upgradeActs = Beta.canShowUpgradeActs.size
        modules.forEach { it.init() }
        assertNull(getui.getString("cid", null))
        assertEquals(upgradeActs, Beta.canShowUpgradeActs.size)
        // The id read before clearing proves the first startup did store one.
        assertTrue(cid!!.isNotEmpty())
    }

    @Test
    fun aModuleWhoseSwitchIsOffDoesNotStart() {
        // Restored in finally because the setting outlives this test.
        AppConfig.setConfig("SWITCH_GETUI", "false")
        try {
            val app = launchAgreed()
            assertFalse(PushInitModule.isInitialized())
            assertNull(app.getSharedPreferences("getui_push", Context.MODE_PRIVATE).getString("cid", null))
            // The other modules still start with the Getui switch off.
            assertTrue(UmengModule.isInitialized())
        } finally {
            AppConfig.setConfig("SWITCH_GETUI", "true")
        }
    }
}
