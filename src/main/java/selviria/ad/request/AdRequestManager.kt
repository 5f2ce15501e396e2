package selviria.ad.request

import android.os.Handler
import android.os.Looper
import com.bravavik.android.bean.AdResult
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.loader.AdLoadListener
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import selviria.ad.repository.AdConfigManager

/**
 * Requests one ad of a position from the app's own ad server (`/tuia/ad`, on the ad-config
 * server's base URL) and answers on the main thread.
 */
class AdRequestManager private constructor() {

    /**
     * Runs the request on a new thread; the listener is always called exactly once, on the main
     * thread, with either a result or an error.
     */
    fun requestAd(posId: String, listener: AdLoadListener) {
        Thread({
            // The outcome is built as a lambda, so one post at the end covers success, a server
            // error and a thrown exception alike.
            val answer: () -> Unit = try {
                val url = URL("${AdGlobalConfig.sspDomain}/tuia/ad?posId=${URLEncoder.encode(posId, "UTF-8")}")
                val conn = url.openConnection() as HttpURLConnection
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                conn.disconnect()
                val json = JsonParser.parseString(body).asJsonObject
                // A missing "code" counts as -1, so such a reply goes to onError.
                val code = json.get("code")?.asInt ?: -1
                if (code == 0 && json.has("data")) {
                    // The semicolon ends this statement, so the lambda below is the branch value
                    // and not a trailing-lambda argument to fromJson.
                    val result = AdConfigManager.gson.fromJson(json.get("data"), AdResult::class.java);
                    { listener.onSuccess(result) }
                } else {
                    // Same as above: without the semicolon the lambda would bind to the asString
                    // call.
                    val msg = json.get("msg")?.asString ?: "no ad";
                    { listener.onError(code, msg) }
                }
            } catch (e: Exception) {
                { listener.onError(-1, e.toString()) }
            }
            Handler(Looper.getMainLooper()).post(answer)
        }, "ad-request").start()
    }

    companion object {
        val instance = AdRequestManager()
    }
}
