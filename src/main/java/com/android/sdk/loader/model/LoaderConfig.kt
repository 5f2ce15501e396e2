package com.android.sdk.loader.model

/** The loader's settings: user agent, app (channel) id, qid, app version, environment (0 test, 1 production) and its server. */
class LoaderConfig {
    var userAgent: String? = null
    var ydAppId: String? = null
    var qid: String? = null
    var ver: String? = null
    /**
     * Defaults to production until set.
     */
    var env: Int = 1
    var baseUrl: String = ""
}
