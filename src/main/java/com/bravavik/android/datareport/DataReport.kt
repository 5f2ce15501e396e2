package com.bravavik.android.datareport

import android.app.Application
import app.device.DeviceParams
import app.device2.RepeatingTask
import app.device2.StringComparator
import app.device2.md5
import app.network.ApiService
import app.network.HttpConfig
import app.network.ResponseCallback
import app.network.RetryHandler
import app.sdk.common.core.AppInfo
import com.google.gson.Gson

/**
 * The data-report SDK: each event is posted as one JSON object (the device's common params, the
 * app's heads, en, sub_en, params and a sign) to the report host. An event on the black list is
 * dropped; events sent before [init] wait for it; a post that does not get through is posted again
 * after each of [RETRY_DELAYS] until one gets through.
 */
object DataReport {
    /**
     * Delays in ms before each repost of a failed post: 5 s, 30 s, then 60 s.
     */
    private val RETRY_DELAYS = arrayOf(5_000L, 30_000L, 60_000L)
    private var config: ReportConfig? = null
    private var heads: CommonHeadsProvider? = null
    private var api: ApiService? = null

    @Volatile
    private var filter: ReportFilter? = null
    /**
     * Events sent before init. Every access synchronizes on the list itself.
     */
    private val pending = mutableListOf<Triple<String, String, List<String?>>>()

    fun init(app: Application, config: ReportConfig, heads: CommonHeadsProvider) {
        AppInfo.context = app
        AppInfo.config.appKey = config.productId.orEmpty()
        AppInfo.config.channel = config.apkChannel.orEmpty()
        AppInfo.headerProvider = heads
        this.config = config
        this.heads = heads
        // Reset so the queued events replayed below are not filtered until applyFilter is called
        // again.
        filter = null
        // Retrofit needs a base URL ending in '/', so one is added when missing. A null appId
        // throws here.
        api = HttpConfig.INSTANCE.create(ApiService::class.java, config.appId!!.let { if (it.endsWith("/")) it else "$it/" })
        // The list is copied and cleared under the lock, and the events are replayed outside it.
        val waiting = synchronized(pending) { pending.toList().also { pending.clear() } }
        waiting.forEach { (en, subEn, params) -> onEvent(en, subEn, params) }
    }

    fun applyFilter(filter: ReportFilter) {
        this.filter = filter
    }

    fun onEvent(en: String, subEn: String, params: List<String?>) {
        if (filter?.isBlocked(en, subEn) == true) return
        // Read once into a local so the null check and the post use the same value.
        val api = api
        if (api == null) {
            synchronized(pending) { pending.add(Triple(en, subEn, params)) }
            return
        }
        post(api, body(en, subEn, params), null)
    }

    private fun body(en: String, subEn: String, params: List<String?>): String {
        val fields = DeviceParams().params
        fields["uid"] = heads?.getUid().orEmpty()
        fields["ls"] = heads?.getLaunchState().orEmpty()
        fields["en"] = en
        fields["sub_en"] = subEn
        fields["params"] = params.joinToString(",") { it.orEmpty() }
        // Keys in StringComparator order as key=value, joined by '&' (e.g. "en=a&ls=b"). The
        // secret key is appended before hashing, and "sign" is added after, so it is not part of
        // what is signed.
        val signed = fields.keys.sortedWith(StringComparator()).joinToString("&") { "$it=${fields[it]}" }
        fields["sign"] = (signed + config?.secretKey.orEmpty()).md5()
        return Gson().toJson(fields)
    }

    /** Posts [body]; the first failure starts a task that posts it again after each retry delay until one gets through. */
    private fun post(api: ApiService, body: String, retry: RepeatingTask?) {
        api.post(body).enqueue(ResponseCallback(RetryHandler(object : RetryHandler.Listener {
            override fun onSuccess() {
                // A repost that gets through stops the remaining retries. The first post has no
                // task to stop.
                retry?.handler?.removeCallbacks(retry)
            }

            override fun onError(code: Int) {
                // Only the first failure starts the repeating task. Failures of its reposts leave
                // that task running.
                if (retry == null) RepeatingTask({ post(api, body, it) }, RETRY_DELAYS, true).scheduleNext()
            }
        })))
    }
}
