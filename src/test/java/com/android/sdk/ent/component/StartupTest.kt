package com.android.sdk.ent.component

import com.android.sdk.ent.utils.LauncherSP
import com.android.sdk.lib.common.BaseApplication
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Test
    fun startupRunsThroughTheManifestApplication() {
        // Robolectric builds the manifest's application class, so its startup has already run
        // here.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is LBaseApplication)
        assertSame(app, LBaseApplication.instance)
        assertSame(app, BaseApplication.app)
        // A positive time shows startup stored the launch time.
        assertTrue(LauncherSP.getLastLaunchTime() > 0)
    }
}
