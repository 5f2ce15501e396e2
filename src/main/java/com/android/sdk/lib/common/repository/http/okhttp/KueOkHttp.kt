package com.android.sdk.lib.common.repository.http.okhttp

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The common library's HTTP client over OkHttp. Request paths are resolved against [baseUrl],
 * which is read on every request, so a changed setting takes effect at once.
 */
class KueOkHttp(private val client: OkHttpClient, private val baseUrl: () -> String) {

    class Options {
        @set:JvmName("assignUrl")
        var url: String = ""
        /** Receives the answer of a [post]. */
        internal var result: ((HttpResponse) -> Unit)? = null

        fun setUrl(url: String) {
            this.url = url
        }

        fun then(block: (HttpResponse) -> Unit) {
            result = block
        }
        /** true: run on the calling thread and return the answer; false: run in the background, return null. */
        var synch: Boolean = false
        /** true: leave the body unread in [HttpResponse.okHttpResponse]. */
        var stream: Boolean = false
    }

    @Throws(IOException::class)
    fun get(block: Options.() -> Unit): HttpResponse? {
        val options = Options().apply(block)
        val url = resolve(options.url)
        val call = client.newCall(Request.Builder().url(url).get().build())
        // For an async GET, the answer is closed unread, failures are dropped and null is
        // returned.
        if (!options.synch) {
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {}
                override fun onResponse(call: Call, response: Response) = response.close()
            })
            return null
        }
        val response = call.execute()
        // The response is closed before throwing so its connection is released.
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code()} for $url")
        }
        return HttpResponse(response).apply {
            // string() reads the whole body into memory and closes it. A streamed response stays
            // open for the caller to close.
            if (!options.stream) data = response.body()?.string()
        }
    }

    /**
     * POSTs an empty form to the path in the background and hands the answer (body read into
     * [HttpResponse.data]) to [Options.then]. A failed request or an HTTP error status reaches no [Options.then].
     */
    fun post(block: Options.() -> Unit) {
        val options = Options().apply(block)
        val call = client.newCall(Request.Builder().url(resolve(options.url)).post(FormBody.Builder().build()).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) {
                // use closes the response after reading. An error status yields no answer, so
                // then() is not called.
                val answer = response.use { if (it.isSuccessful) HttpResponse(it).apply { data = it.body()?.string() } else null }
                if (answer != null) options.result?.invoke(answer)
            }
        })
    }

    /**
     * Absolute URLs pass through unchanged. Otherwise the base's trailing slashes and the path's
     * leading slashes become exactly one slash.
     */
    private fun resolve(path: String): String =
        if (path.startsWith("http://") || path.startsWith("https://")) path
        else baseUrl().trimEnd('/') + "/" + path.trimStart('/')
}
