package selviria.ad.ssp

import com.android.sdk.lib.common.repository.http.okhttp.KueOkHttp
import com.bravavik.android.config.AdGlobalConfig
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** Builds the ad repository's HTTP client, pointed at the [AdGlobalConfig.sspDomain] setting. */
object HttpClientInitializer {
    /**
     * A function, not a client: each call builds a new client with 10 s connect and read timeouts.
     */
    val instance: () -> KueOkHttp = {
        KueOkHttp(OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()) {
            // Passed as a lambda, so sspDomain is read when it is called, not when the client is
            // built.
            AdGlobalConfig.sspDomain
        }
    }
}
