package configs

import android.content.Context
import com.android.sdk.lib.common.repository.http.okhttp.HttpResponse
import com.android.sdk.lib.common.repository.http.okhttp.KueOkHttp
import com.google.gson.Gson
import com.google.gson.JsonParser
import selviria.ad.ssp.HttpClientInitializer

/** The app's HTTP client, on the same server base URL setting as the ad client. */
private val http: KueOkHttp by lazy(HttpClientInitializer.instance)

/**
 * One shared Gson; Gson is thread-safe, so these parsers may run on any thread.
 */
private val gson = Gson()

/**
 * The receiver is unused: every context gets the same client.
 */
fun Context.getHttp(): KueOkHttp = http

/** The answer's `error_code`, or null when the body is not a JSON object holding one. */
fun HttpResponse.getErrorCode(): Int? = runCatching {
    // A parse failure, a body that is not an object or a code that is not a number gives null
    // instead of throwing.
    JsonParser.parseString(data).asJsonObject.get("error_code")?.asInt
}.getOrNull()

/** The answer's `data` array as a list of [clazz], or null when it holds none. */
fun <T> HttpResponse.getArray(clazz: Class<T>): List<T>? = runCatching {
    // One element that fails to parse makes the whole result null, not a shorter list.
    JsonParser.parseString(data).asJsonObject.getAsJsonArray("data").map { gson.fromJson(it, clazz) }
}.getOrNull()
