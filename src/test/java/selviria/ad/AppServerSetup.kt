package selviria.ad

import com.android.sdk.lib.common.Kue
import com.bravavik.android.config.AdGlobalConfig
import com.cx.sd.server.AppServer
import org.robolectric.RuntimeEnvironment

/** Starts the server stand-in and points the ad stack (base URL, application) at it and the test's app. */
fun startAppServer(): AppServer = AppServer.start().also {
    // Every ad request goes to this test's server instead of a real domain.
    AdGlobalConfig.sspDomain = it.baseUrl()
    AdViewFactory.app = RuntimeEnvironment.getApplication()
    // Both hold the same application, so code reading either one sees the test's app.
    Kue.kue = AdViewFactory.app
}
