package com.android.sdk.lib.common.repository.http.okhttp

import okhttp3.Response

/**
 * One answer of [KueOkHttp]. [data] holds the body text; for a streamed request it stays null and
 * the body is left unread in [okHttpResponse] for the caller to read.
 */
class HttpResponse(val okHttpResponse: Response?) {
    /**
     * Null for streamed requests and for a response with no body.
     */
    var data: String? = null
}
