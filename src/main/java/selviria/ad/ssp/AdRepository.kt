/*
 * Loads the ad configuration list and reports ad events for the SDK. loadAdConfigs tries
 * requestAdList first. That call fetches the list over HTTP, from an encrypted, zlib-compressed v2
 * endpoint with a plain endpoint as fallback. It stores tunables from the "extend" block through
 * CacheStrategy and caches the raw JSON in shared preferences. When that yields nothing, it falls
 * back to the cached JSON and then to a bundled asset. Every source goes through parseAdList and
 * bindScriptConfig, and the shared dataSource, requestStatus and requestMessage fields are later
 * copied into event maps by sendEventMap, which renames actions through actionAliases before
 * tracking.
 */
package selviria.ad.ssp

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.android.sdk.lib.common.Kue
import com.android.sdk.lib.common.repository.http.okhttp.HttpResponse
import com.android.sdk.lib.common.repository.http.okhttp.KueOkHttp
import com.android.sdk.lib.common.util.IOUtils
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.bravavik.android.cache.AssetDecoder
import com.bravavik.android.cache.CacheStrategy
import com.bravavik.android.cache.DeviceUtils
import com.bravavik.android.cache.Logger
import com.bravavik.android.cache.ResponseCipher
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.crypto.KeyEncoder
import com.bravavik.android.events.EventTracker
import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.data.AdConfigInfo
import selviria.ad.data.Script
import selviria.ad.repository.AdConfigManager
import selviria.ad.util.AdPreferences
import selviria.ad.util.LocationHelper
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.Inflater

object AdRepository {

    private val configKey : String
    init {
        // Read once, when the object is first initialised.
        configKey = AdGlobalConfig.instance.getConfigKey()
    }
    /**
     * Records which source loadAdConfigs last used: 1 network, 2 preferences cache, 3 bundled
     * asset, and -1 until the first load. sendEventMap reports it as "ssp_type".
     */
    var dataSource : Int = -1
        private set
    /**
     * Set by requestAdList and sent as "p1" on the "sp_as" event, with requestMessage as "p2".
     */
    private var requestStatus : Int = -1  // 0 请求失败   -1 请求异常  1 请求成功
    private var requestMessage : String = "" //异常信息

    /**
     * Built on first access by the HttpClientInitializer.instance initializer, then reused for
     * both list endpoints.
     */
    val httpClient: KueOkHttp by lazy(HttpClientInitializer.instance)

    /** The fixed tail of the ad-list cipher key (the head is KeyEncoder of the body length). */
    const val RESPONSE_KEY_TAIL = "d9c2967765305ff512a5ab979ed1f7a071e2eb207b542dabe6257dc98bea690097c9c694d99f729e1a48940d0b386a9b"

    @Throws(IOException::class)
    fun decryptResponse(response: HttpResponse?) {
        // bytes() consumes the whole body, so it cannot be read again afterwards. With no response
        // or no body, nothing below runs and response.data keeps its value.
        val responseBody = response?.okHttpResponse?.body()
        val responseBytes = responseBody?.bytes()
        if (responseBytes != null) {
            // The key depends on the body length in bytes. A 2048-byte body uses
            // KeyEncoder.encode("2048") followed by RESPONSE_KEY_TAIL, so the payload must be
            // decrypted with exactly the length it was received with.
            val key = "${KeyEncoder.encode(responseBytes.size.toString())}$RESPONSE_KEY_TAIL"
            val cipher = ResponseCipher(key.toByteArray())
            // Cipher errors sit outside the runCatching below and propagate to the caller. In
            // requestAdList they are absorbed by the v2 runCatching, which then switches to the
            // legacy endpoint.
            val decryptBytes = cipher.decrypt(responseBytes)
            val emptyBuff = ByteArray(0)
            // Stays empty unless inflation completes, so a corrupt stream produces an empty string
            // rather than partial text.
            var decompressedBuff = emptyBuff
            val decompresser = Inflater()
            decompresser.reset()
            decompresser.setInput(decryptBytes)

            // 解压失败时保留空数据
            runCatching {
                // The initial capacity is the compressed size, and the stream grows as needed.
                // runCatching swallows any exception from inflate, including the IOException below
                // and DataFormatException for non-zlib input.
                ByteArrayOutputStream(decryptBytes.size).use { output ->
                    val buf = ByteArray(1024)
                    // A truncated stream stops with inflate returning 0 while more input or a
                    // dictionary is needed; that ends the loop as a failure (non-zlib data throws).
                    while (!decompresser.finished()) {
                        val i = decompresser.inflate(buf)
                        if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) throw IOException("truncated data")
                        output.write(buf, 0, i)
                    }
                    decompressedBuff = output.toByteArray()
                }
            }

            // Releases the native zlib resources. It runs whether or not inflation succeeded,
            // because runCatching does not rethrow.
            decompresser.end()

            // Decoded with the platform default charset, which is UTF-8 on Android. An empty
            // string here makes requestAdList treat the v2 call as having no data.
            response?.data = String(decompressedBuff)
            Logger.withTag("AdRepository").debug("数据解密成功")
        }
    }

    private fun requestAdList(filter: String, forceRefresh: Boolean): List<AdConfigInfo> {
        val time_current = System.currentTimeMillis()
        // Gives the milliseconds since the last stored request time. CacheStrategy times are in
        // ms; for example, the expiry is saved below as minutes × 60 × 1000.
        val time =   time_current - CacheStrategy.instance.getRequestTime(AdViewFactory.app)
        Logger.withTag("AdRepository").debug("网络请求当前时间---" + System.currentTimeMillis())
        Logger.withTag("AdRepository").debug("网络请求请求保存时间--" + CacheStrategy.instance.getRequestTime(AdViewFactory.app))
        Logger.withTag("AdRepository").debug("网络请求时间差--" + time)
        Logger.withTag("AdRepository").debug("网络请求时间间隔--" + CacheStrategy.instance.getExpiresTime(AdViewFactory.app))
        // Cache window example: with an expiry of 1,800,000 ms and a last request 600,000 ms ago,
        // a non-forced call skips the network. Returning an empty list is what makes loadAdConfigs
        // read the cache itself. The list loaded here only serves as a non-empty check.
        if (!forceRefresh && time < CacheStrategy.instance.getExpiresTime(AdViewFactory.app)) {
            val list = loadCachedAdList()
            if (list.isNotEmpty()) {
                return emptyList()
            }
        }

        // Stamped before the request is made, so a failing request also restarts the cache window.
        CacheStrategy.instance.setRequestTime(AdViewFactory.app, System.currentTimeMillis())
        try {
            var adListStr : String? = null //广告列表字符串
            Logger.withTag("AdRepository").debug("请求服务器数据")
            // "request_ssp" is aliased to "sp_a", for which sendEventMap adds no ssp_type or extra
            // fields.
            AdConfigManager.reportSSP("request_ssp")
            // v2接口失败或无数据时回退到旧接口
            var result : HttpResponse? = runCatching {
                val response = httpClient.get {
                    this.url = "/app/list/v2?qid=${DeviceUtils.getQid()}&udi=${DeviceUtils.getUdi()}&filter=$filter&city_name=${LocationHelper.instance.getCityName()}&app_id=${AdGlobalConfig.instance.getAppId()}"
                    this.synch = true
                    Logger.withTag("AdRepository").debug("服务器 url = ${this.url}")
                    // stream = true is set only on the v2 call, whose raw body decryptResponse
                    // reads. The legacy response below is used as returned, without decryption.
                    this.stream = true
                }

                decryptResponse(response)
                if (response?.data.isNullOrEmpty()) null else response
            }.getOrNull()
            if (result == null){
                // Exceptions from this fallback call are not wrapped and go to the outer catch,
                // which records requestStatus -1.
                result = httpClient.get {
                    this.url = "/app/list?qid=${DeviceUtils.getQid()}&udi=${DeviceUtils.getUdi()}&filter=$filter&city_name=${LocationHelper.instance.getCityName()}&app_id=${AdGlobalConfig.instance.getAppId()}"
                    this.synch = true
                }
            }



            Logger.withTag("AdRepository").debug("服务器 data = ${result?.data}")
            Logger.withTag("AdRepository").debug("mock = ${AdGlobalConfig.instance.getMockData()}")
            // In debug builds, a non-empty mock string replaces whatever the server returned. It
            // is also what gets cached to preferences below.
            if (AdGlobalConfig.instance.isDebug() && AdGlobalConfig.instance.getMockData().length > 0) {
                Logger.withTag("AdRepository").debug("走的mock")
                result?.data = AdGlobalConfig.instance.getMockData()
            }
            // Null only when there is no response or no data. An empty string still enters the
            // JSON block and fails there as a JSONException.
            adListStr = result?.data

            if (adListStr != null){
                try {
                    val jsonObject = JSONObject(adListStr)
                    Log.e("AdRepository","当前ssp字符串result "+jsonObject)
                    // "extend" is an optional JSON string of tunables. Each tunable is applied
                    // only when present and positive, so a 0 or negative value leaves the stored
                    // setting unchanged.
                    var extends = jsonObject.optString("extend", null)//""{"app_status":{"lp":0,"xp":0,"js":0}}"
                    Log.e("AdRepository","当前拓展字符串extend "+ extends)
                    if (!TextUtils.isEmpty(extends)){
                        val jsonObjectz = JSONObject(extends)
                        Log.e("AdRepository","当前拓展字符串objects "+ jsonObjectz.toString())

                        if (jsonObjectz.has("lxtime")){
                            var lxz = jsonObjectz.optLong("lxtime", -1)
                            Log.e("AdRepository","当前拓展字符串lxtime "+lxz)
                            if (lxz > 0 ){
                                // Converts minutes to milliseconds: an lxtime of 5 becomes 5 × 60
                                // × 1000 = 300,000.
                                val lxztime = lxz * 60 * 1000
                                Log.e("AdRepository","当前保存拓展字符串lxtime "+lxztime)
                                CacheStrategy.instance.setLxTime(AdViewFactory.app,lxztime)
                            }
                        }
                        if (jsonObjectz.has("lq_dw")){
                            var lqdw = jsonObjectz.optLong("lq_dw", -1)
                            Log.e("extend","当前拓展字符串lqDw "+lqdw)
                            if (lqdw > 0 ){
                                // Uses the same minutes-to-ms conversion as lxtime.
                                val lxztime = lqdw * 60 * 1000
                                Log.e("extend","当前保存拓展字符串lqDw "+lxztime)
                                CacheStrategy.instance.setLqDw(AdViewFactory.app,lxztime)
                            }
                        }
                        if (jsonObjectz.has("cache_time")){
                            var cacheTime = jsonObjectz.optLong("cache_time", -1)
                            Log.e("extend","当前拓展字符串内部cacheTime "+cacheTime)
                            if (cacheTime > 0 ){
                                val lxztime = cacheTime * 60 * 1000
                                Log.e("extend","当前保存拓展字符串内部cacheTime "+lxztime)
                                // This is the expiry checked at the top of requestAdList, so the
                                // server sets the length of the next cache window.
                                CacheStrategy.instance.setExpiresTime(AdViewFactory.app,lxztime)
                            }
                        }

                        var tfjh_num_dilalog = -1L
                        if (jsonObjectz.has("tfjh_num_dilalog")){
                            tfjh_num_dilalog = jsonObjectz.optLong("tfjh_num_dilalog", -1)
                            Log.e("extend","tfjh_num_dilalog "+tfjh_num_dilalog)

                            if (tfjh_num_dilalog > 0 ){

                                // The tfjh counts are stored as given, without any unit
                                // conversion.
                                CacheStrategy.instance.setTfjhNumDilalog(AdViewFactory.app,tfjh_num_dilalog)
                            }

                        }
                        var tfjh_num_cp = -1L
                        if (jsonObjectz.has("tfjh_num_cp")){
                            tfjh_num_cp = jsonObjectz.optLong("tfjh_num_cp", -1)
                            Log.e("extend","tfjh_num_cp "+tfjh_num_cp)

                            if (tfjh_num_cp > 0 ){

                                CacheStrategy.instance.setTfjhNumCp(AdViewFactory.app,tfjh_num_cp)
                            }

                        }
                        var tfjh_num_video = -1L
                        if (jsonObjectz.has("tfjh_num_video")){
                            tfjh_num_video = jsonObjectz.optLong("tfjh_num_video", -1)
                            Log.e("extend","tfjh_num_video "+tfjh_num_video)

                            if (tfjh_num_video > 0 ){

                                CacheStrategy.instance.setTfjhNumVideo(AdViewFactory.app,tfjh_num_video)
                            }

                        }
                        var cachePeriod_hcclx = -1L
                        if (jsonObjectz.has("hcclx_time")){
                            cachePeriod_hcclx = jsonObjectz.optLong("hcclx_time", -1)
                            Log.e("extend","hcclx_time "+cachePeriod_hcclx)

                            if (cachePeriod_hcclx > 0 ){

                                // Converts minutes to ms, as for the other time fields above.
                                val lxztime = cachePeriod_hcclx * 60 * 1000

                                CacheStrategy.instance.setHcclxTime(AdViewFactory.app,lxztime)
                            }

                        }

                        if (jsonObjectz.has("hpa_delay_time")){
                            val hpaDelayTime = jsonObjectz.optLong("hpa_delay_time")
                            Log.e("extend","hpaDelayTime "+hpaDelayTime)

                            if (hpaDelayTime > 0 ){

                                // Converts seconds to milliseconds, unlike the minute-based
                                // fields: 3 becomes 3000.
                                CacheStrategy.instance.setHpaDelayTime(AdViewFactory.app,hpaDelayTime * 1000)
                            }

                        }
                        if (jsonObjectz.has("request_wait_time")){
                            val request_wait_time = jsonObjectz.optLong("request_wait_time")
                            Log.e("extend","requestWaitTime" + request_wait_time)

                            if (request_wait_time > 0 ){

                                // Also converts seconds to ms.
                                CacheStrategy.instance.setRequestWaitTime(AdViewFactory.app,request_wait_time * 1000)
                            }

                        }
                        Log.e("AdRepository","当前拓展字符串lxtime 执行结束")


                        // getInt throws JSONException if a state value is not an integer. That
                        // jumps to the catch below after the earlier tunables have already been
                        // saved, and the list string is then not cached.
                        if (jsonObjectz.has("app_status")) {
                           val  obj = jsonObjectz.optJSONObject("app_status")
                            Log.e("AdRepository", "当前拓展字符串stateStr " + obj)
                            if (obj != null) {
                                if(obj.has("xp")){
                                    val xp = obj.getInt("xp")
                                    Log.e("AdRepository", "当前拓展字符串xp " +xp)
                                    CacheStrategy.instance.setXpState(AdViewFactory.app, xp)
                                }

                                if(obj.has("lp")){
                                    val lp = obj.getInt("lp")
                                    Log.e("AdRepository", "当前拓展字符串lp " +lp)
                                    CacheStrategy.instance.setLpState(AdViewFactory.app, lp)

                                }

                                if(obj.has("js")){
                                    val js = obj.getInt("js")
                                    Log.e("AdRepository", "当前拓展字符串js " +js)
                                    CacheStrategy.instance.setJsState(AdViewFactory.app, js)

                                }
                            }
                        }
                    }

                    // Reached only when the whole JSON block parsed without error. A parse failure
                    // leaves the previously cached list in place.
                    val sp = AdPreferences.getSharedPreferences(Kue.kue)
                    val edit = sp.edit()
                    if(adListStr.isNotEmpty()){
                        requestStatus = 1
                        requestMessage = "服务端数据解析成功"
                        AdConfigManager.reportSSP("request_state")
                        // This is the key loadCachedAdList reads back.
                        edit.putString("SSP_AD_LIST_NEW", adListStr)
                    }

                    edit.apply()
                    Logger.withTag("AdRepository").debug("服务器数据json化成功")
                }catch (e : JSONException) {
                    // Status 0 marks a JSON failure. The list is still parsed below from the same
                    // data.
                    requestStatus = 0
                    requestMessage = e.message ?: ""
                    AdConfigManager.reportSSP("request_state")
                    Logger.withTag("AdRepository").debug("服务器数据json化失败")
                }
            }

            val responseData = result?.data

            // In debug builds, parseAdList rethrows a parse error, which lands in the outer catch.
            // Otherwise the error gives an empty list, and loadAdConfigs falls back to the cache.
            val parsedList = if (responseData == null) emptyList() else parseAdList(responseData , AdConfigInfo::class.java)
            parsedList.forEach { parsedConfig ->
                bindScriptConfig(parsedConfig)
            }
            Logger.withTag("AdRepository").debug("命中服务器数据 data = $responseData")
            return parsedList
        } catch (e: Exception) {
            // Status -1 covers failures of the legacy call and any other exception raised in this
            // block.
            requestStatus = -1
            requestMessage = e.message ?: ""
            AdConfigManager.reportSSP("request_state")
            Logger.errorThrowable(e)
        }
        return emptyList()
    }

    /**
     * Returns the last-resort list bundled in the app. The asset holds Base64 text that is decoded
     * without padding and then passed through AssetDecoder before JSON parsing. Any failure,
     * including a missing asset, prints the stack trace and returns an empty list. An empty
     * decoded string also gives an empty list.
     */
    fun loadAssetAdList(): List<AdConfigInfo> {
        Logger.withTag("AdRepository").debug("读取asset数据")
        val am = AdViewFactory.app.assets
        try {
            am.open("default_config.txt").use { dis ->
                ByteArrayOutputStream().use { baos ->
                    IOUtils.copy(dis, baos)

                    val encodeAssets = Base64.decode(baos.toByteArray(), Base64.NO_PADDING)
                    val assetStr = AssetDecoder.instance.decode(encodeAssets)
                    Logger.withTag("AdRepository").debug("result asset = $assetStr")

                    if (assetStr.isNotEmpty()) {
                        val list =  parseAdList(assetStr, AdConfigInfo::class.java)
                        list.forEach { assetConfig ->
                            bindScriptConfig(assetConfig)
                        }
                        Logger.withTag("AdRepository").debug("命中asset数据")
                        return list
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return emptyList()
    }

    /**
     * Debug mock data takes precedence over the cached string, so the cache path and the network
     * path see the same mock. Every exception, including a debug rethrow from parseAdList, is
     * swallowed and gives an empty list.
     */
    fun loadCachedAdList(): List<AdConfigInfo> {
        Logger.withTag("AdRepository").debug("读取缓存数据")
        try {
            val resultStr = if (AdGlobalConfig.instance.isDebug()
                    && AdGlobalConfig.instance.getMockData().isNotEmpty()) {
                AdGlobalConfig.instance.getMockData()
                    .also {
                        Logger.withTag("AdRepository").debug("命中mock数据---$it")
                    }
            } else {
                AdPreferences.getSharedPreferences(Kue.kue)
                    .getString("SSP_AD_LIST_NEW", "").also { Logger.withTag("AdRepository").debug("命中缓存数据---$it") }
            }
            if (resultStr.isNullOrEmpty()) return emptyList()
            val list =  parseAdList(resultStr, AdConfigInfo::class.java)
            list.forEach { parsedConfig ->
                bindScriptConfig(parsedConfig)
            }

            Logger.withTag("AdRepository").debug("命中缓存数据")
            return list

        } catch (ignored: Exception) {

        }
        return emptyList()
    }

    /**
     * Maps long action names to the short codes sent as "act". It is filled in the init block at
     * the end of the object. Actions without an entry are sent unchanged.
     */
    private val actionAliases: HashMap<String, String>

    /**
     * Reports an event without an AdConfigInfo. It passes info = null, so "adid" is never set from
     * this path.
     */
    fun reportAction(action: String,
                     blackName: String? = null,
                     strategyId: Int? = null,
                     ac: Int? = null,
                     am: String? = "null",
                     preSha: Int? = null,
                     currentSha: Int? = null,
                     shid: String? = null,
                     newRegister: String? = null,
                     buttonStyle: String? = null,
                     randomButton: String? = null,
                     showDuration: String? = null,
                     scene: String? = null,
                     adName: String? = null,
                     adTypeStr: String? = null,
                     requestId:String? = null,
                     sessionId:String,
                     hc_requestId:String?=null,
                     extra: MutableMap<String, Any>?) {
        // Removes "yz_ly" from the caller's own map, so on this path the "pa"/"alc" branch of
        // sendEventMap never finds it.
        extra?.remove("yz_ly")
        buildReport(action,blackName, null, strategyId,
            ac,am, preSha,currentSha, shid, newRegister, buttonStyle, randomButton, showDuration,
            scene, adName, adTypeStr, requestId,sessionId,hc_requestId, extra)

    }

    /**
     * Builds two things: a tab-separated row of positional columns that is only logged, and the
     * keyed map that sendEventMap sends. Because the row is positional, adding or removing an
     * entry shifts every later column.
     */
    fun buildReport(action: String,
                    blackName: String? = null,
                    info: AdConfigInfo? = null,
                    strategyId: Int? = null,
                    ac: Int? = null,
                    am: String? = "null",
                    preSha: Int? = null,
                    currentSha: Int? = null,
                    shid: String? = null,
                    newRegister: String? = null,
                    buttonStyle: String? = null,
                    randomButton: String? = null,
                    showDuration: String? = null,
                    scene: String? = null,
                    adName: String? = null,
                    adTypeStr: String? = null,
                    requestId:String? = null,
                    sessionId:String,
                    hc_requestId:String?=null,
                    extra: Map<String, Any>?,
                    eventMap : Map<String,String>? = null) {
        var sid = strategyId
        var name: String? = null
        var adType: String? = null

        // When a black config exists, its fixed name overrides blackName for the script lookup and
        // the row. sendEventMap still receives the caller's blackName as "apo".
        if (AdConfigManager.hasBlackConfig()) {
            name = AdConfigManager.BLACK_NAME
        } else {
            name = blackName
        }
        var script = if (name != null && strategyId != null) {
            AdConfigManager.getScript(name, strategyId)
        } else {
            null
        }
        // posid falls back to the literal "null", and a non-empty shid overrides the script's
        // posid.
        var posid: String = script?.contentObj?.posid ?: "null"
        if (!shid.isNullOrEmpty()) {
            posid = shid
        }
        // Without a positive strategyId, the strategy is recovered from the show id. For example,
        // strategyId 0 and shid "x" look up the script for "x" and use its strategy_id, which is
        // null if no script is found.
        if (posid.length > 0 && (strategyId ?: 0) <= 0) {
            val scriptConfig  = AdConfigManager.getScriptByShowId(posid)
            sid = scriptConfig?.contentObj?.strategy_id
        }

        // An explicit adTypeStr wins. Otherwise the script's adtype is rendered as a string, or
        // null when there is no script content.
        adType = when {
            adTypeStr != null -> {
                adTypeStr
            }
            else -> {
                script?.contentObj?.let { """${it.adtype}""" }
            }
        }

        // Missing values are written as the text "null" so that each column keeps its place.
        val row = java.util.ArrayList<Any?>().apply {
            add(DeviceUtils.getQid())
            add(DeviceUtils.getChannelId())
            add("Android")
            add("Chrome")
            add(action)//事件行为
            add(name ?: "null")
            add(info?.baidu_id ?: "null")
            add(AdGlobalConfig.instance.getAppVersion()) //应用版本
            add(System.currentTimeMillis())//事件时间
            add(script?.ad_type ?: "null")//广告类型
            add(sid ?: "null")//策略ID
            add("null")
            add("null")
            add("null")
            add("null")
            add("null")
            add("null")
            add(script?.idea_id ?: "null")
            add(script?.plan_id ?: "null")
            add("null")
            add("null")
            add("null")
            add("null")
            add("null")
            add("null")
            add("null")
            add("null")
            add(requestId ?: "null")
            add("null")
            add("null")
            add("null")
            add("null")
            add(DeviceUtils.getUdi())
            if (ac != null) {
                add(ac)//错误码
            } else {
                add("null")
            }
            if (am != null) {
                add(am)//错误信息
            } else {
                add("null")
            }
            add(posid)
            // For "entrance" or an empty extra, this column is -1. Otherwise it is written only
            // when extra has "preload", which must then be an Int or the cast throws
            // ClassCastException.
            var preload  = -1
            if ("entrance" != action && extra != null && extra.isNotEmpty()) {
                if (extra.containsKey("preload")) {
                    preload = extra.get("preload") as Int
                    add(preload)//是否预加载广告
                }
            }else{
                add(preload)
            }
            add(preSha ?: "null")
            add(currentSha ?: "null")
            add(newRegister ?: "null")
            add(buttonStyle ?: "null")
            add(randomButton ?: "null")
            add(showDuration ?: "null")
            add("null")
            add("null")
            add(Build.MODEL ?: "null")//手机型号
            add(DeviceUtils.getOsName() ?: "null")
            add(adType ?: "null")//广告类型字符串
            add(sessionId)
            // Follows the same rule and Int cast as the preload column, for "ll".
            var ll = -1
            if ("entrance" != action && extra != null && extra.isNotEmpty()){
                if (extra.containsKey("ll")){
                    ll = extra.get("ll") as Int
                    add(ll)
                }
            }else{
                add(ll)
            }
            add(LocationHelper.instance.getCityName())
            add(DeviceUtils.getAndroidVersion())
            // Writes "1" when launchMode records true for this session, and "2" for false or no
            // entry.
            var launched = AdViewFactory.launchMode.get(sessionId)
            add(if (launched == true) "1" else "2")
        }

        val rowText = StringBuffer().apply {
            row.forEach {
                append(it).append("\t")
            }
        }
        // Has the same Int cast requirement on "preload" as the row.
        var preloadValue = -1
        if ("entrance" != action && extra != null && extra.isNotEmpty() && extra.containsKey("preload")) {
            preloadValue = extra.get("preload") as Int
        }
        var preloadvar  : Int? = null
        // Only three actions set this value. It is passed to sendEventMap in the preSha position.
        when(action) {
            "pre_apply" -> {
                preloadvar = preloadValue
            }
            "pre_remove" ->{
                preloadvar = currentSha
            }
            "pre_apply_sucess" ->{
                preloadvar = preSha
            }

        }

        // The resolved sid, posid and adType are passed on, so the event map and the logged row
        // agree on these fields.
        sendEventMap(action,blackName, info, script, adType,  sid, posid, scene, adName, ac, am, preloadvar,sessionId,
            hc_requestId,extra,eventMap)
        Logger.withTag("adreport").debug("===" + rowText)

    }

    /**
     * Skips null values, values whose text is empty, and the text "null", so placeholders like
     * posid "null" stay out of the map. -1 is kept, because its text is "-1".
     */
    private fun <T> MutableMap<String, T>.putMapValue(key: String, value : T?
    ) {
        if (value != null && value.toString().length > 0 && value.toString() != "null") {
            this.put(key, value)
        }
    }

    /**
     * Sends the keyed event. Fields are added in layers: common fields, SSP fields for most
     * actions, action-specific extras, location, and finally eventMap entries. The direct map.put
     * calls keep the text "null" for absent extra keys, unlike putMapValue.
     */
    private fun sendEventMap(action: String,
                             blackName: String?,
                             info: AdConfigInfo?,
                             type: Script?,
                             adType: String?,
                             strategyId: Int?,
                             shid: String?,
                             scene: String?,
                             adName: String?,
                             ac: Int?,
                             am: String?,
                             preSha: Int?,
                             sessionId:String,
                             hc_requestId:String?,
                             extra: Map<String, Any>? ,
                             eventMap : Map<String,String>?
    ) {

        val map = HashMap<String, Any?>()

        map.putMapValue("adver", "9.0.9.909")
        // For example, "entrance" is sent as "en".
        var act  = actionAliases[action] ?: action//事件行为


        map.putMapValue("act", act)//事件行为
        map.putMapValue("apo", blackName)
        map.putMapValue("adid", info?.baidu_id)
        map.putMapValue("at", type?.ad_type?.toString())//广告类型
        map.putMapValue("atn", adType)//广告类型字符串
        map.putMapValue("sid", strategyId?.toString())//策略ID
        map.putMapValue("shid", shid)//広告位标记
        map.putMapValue("sc", scene)//场景值
        map.putMapValue("hc_requestId", hc_requestId)//hc_requestId
        map.putMapValue("ac", ac?.toString())
        map.putMapValue("am", am)
        map.putMapValue("ss", sessionId)
        map.putMapValue("pro", AdViewFactory.myPid)



        Logger.withTag("adreport").debug("=== eventMap1111==="+map)

        // The request events "sp_a" and "sp_as" carry no ssp_type and no extra fields.
        if (act != "sp_a" && act != "sp_as"){
            map.putMapValue("ssp_type", dataSource)
            // "ll", "r_level" and "t_level" must be Int when present, or the cast throws.
            // "preload" uses as? and becomes is_pre 1 when it is a positive Int, and 0 otherwise,
            // including for non-Int values.
            if ("en" != act && extra != null && extra.isNotEmpty()) {
                if (extra.containsKey("ll")){
                    map.put("ll",  extra.get("ll") as Int)
                }
                if (extra.containsKey("r_level")){
                    map.put("ab_l",  extra.get("r_level") as Int)
                }
                if (extra.containsKey("t_level")){
                    map.put("to_l",  extra.get("t_level") as Int)
                }
                if (extra.containsKey("preload")){
                    val   preload = extra.get("preload") as? Int
                    var  isPre = if ((preload ?: 0) > 0) 1 else 0
                    map.put("is_pre", isPre)
                }
            }
        }
        Logger.withTag("adreport").debug("=== eventMap2222==="+map)
        // Reports the outcome recorded by the last requestAdList run.
        if (act == "sp_as"){
            map.put("p1", requestStatus)
            map.put("p2", requestMessage)
        }
        Logger.withTag("adreport").debug("=== eventMap3333==="+map)
        if (act == "ela" && extra != null && extra.isNotEmpty()) {
            // Stringified with a template, so a missing "adinit" becomes "null" and putMapValue
            // then drops it.
            map.putMapValue("adinit", "${extra.get("adinit")}")
        }
        if (act == "first" && extra != null && extra.isNotEmpty()) {
            // These puts bypass putMapValue, so a missing key is sent as the string "null".
            map.put("hc_inter", "${extra.get("hc_inter")}")
        }
        if (act == "huc" && extra != null && extra.isNotEmpty()) {
            map.put("kc_num", "${extra.get("kc_num")}")
            map.put("hc_jhshid", "${extra.get("hc_jhshid")}")
            map.put("hc_shid", "${extra.get("hc_shid")}")
            // Overwrites the "ss" session id set earlier with the value from extra.
            map.put("ss", "${extra.get("ss")}")
            if (extra.get("adName") != null){
                map.put("adName", "${extra.get("adName")}")
            }
            map.put("show_ids", "${extra.get("show_ids")}")
        }
        if (act == "hpa" && extra != null && extra.isNotEmpty()) {
            map.put("starttime", "${extra.get("starttime")}")
        }
        if (act == "hpss" && extra != null && extra.isNotEmpty()) {
            map.put("usetime", "${extra.get("usetime")}")
        }
        if (act == "hcs" && extra != null && extra.isNotEmpty()) {
            map.put("trg_Type", "${extra.get("trg_Type")}")
            map.put("hc_type", "${extra.get("hc_type")}")
        }
        if (act == "hcqf" && extra != null && extra.isNotEmpty()) {
            map.put("error_code", "${extra.get("error_code")}")
        }

        if (act == "ad_rd" && extra != null && extra.isNotEmpty()) {
            map.put("result_code", "${extra.get("result_code")}")
        }
        if (act == "sp_hcc" && extra != null && extra.isNotEmpty()) {
            map.put("dc_num", "${extra.get("dc_num")}")
            map.put("cc_num", "${extra.get("cc_num")}")
            map.put("vc_num", "${extra.get("vc_num")}")
        }
        Logger.withTag("adreport").debug("=== eventMap4444==="+map)

        var isPa = act ==  "pa"
        var isAlc = act ==  "alc"
        // yz_ly is added only when extra contains the key. It is sent as its value when that is a
        // positive Int, and as -1 otherwise.
        if ((isPa || isAlc ) && extra != null && extra.isNotEmpty()) {
            if (extra.containsKey("yz_ly")){
                var  yzLy = extra.get("yz_ly") as? Int
                if ((yzLy ?: 0) > 0){
                    map.put("yz_ly", yzLy)
                }else{
                    map.put("yz_ly", -1)
                }
            }
        }

        Logger.withTag("adreport").debug("=== eventMap5555==="+map)
        // 获取定位
        val loc = LocationHelper.instance.getLocation()
        // Longitude and latitude are added only when LocationHelper returns a location.
        loc?.let {
            map.putMapValue("ln", it.longitude)
            map.putMapValue("la", it.latitude)
        }
        Logger.withTag("adreport").debug("=== eventMap6666==="+map)
        // Caller entries are added last and may not reuse a key already in the map. A clash throws
        // IllegalArgumentException out to the caller of buildReport before anything is tracked.
        eventMap?.apply {
            this.forEach {
               if (!map.containsKey(it.key)){
                    map.putMapValue(it.key, it.value)
                } else {
                    throw IllegalArgumentException("extra has the same key(${it.key}) and eventMap will be overwritten")
                }
            }
        }
        Logger.withTag("adreport").debug("=== eventMap7777==="+map)
        // The same map instance goes to EventTracker and to AdViewFactory.onResult.
        EventTracker.track(map)
        AdViewFactory.onResult(map)
    }

    /**
     * Tries sources in order: network, then preferences cache, then asset, and dataSource records
     * which one supplied the list. When requestAdList skips the network because the cache is
     * fresh, it returns empty, so the cache branch sets dataSource 2. dataSource becomes 3 even
     * when the asset list is empty.
     */
    fun loadAdConfigs(filter: String,
                      forceRefresh: Boolean): List<AdConfigInfo> {
        var list = requestAdList(filter, forceRefresh)
        if (list.isEmpty()) {
            list = loadCachedAdList()
            if (list.isEmpty()) {
                dataSource = 3
                return loadAssetAdList()
            } else {
                dataSource = 2
                return list
            }
        } else {
            dataSource = 1
            return list
        }
    }



    /**
     * Parses each script's JSON content into an AdConfig and stores it on that script. The return
     * value is null on every path, so callers rely on the mutation. A script whose content fails
     * to parse is skipped without logging and keeps its previous contentObj.
     */
    fun bindScriptConfig(adConfig: AdConfigInfo): AdConfig? {
        adConfig.script?.forEach { scriptConfig ->
            var contentObj: AdConfig? = null
            val content = scriptConfig.content
            if (content?.isNotEmpty() == true) {
                try {
                    val objcontent = JSONObject(content)
                    if (objcontent.keys().hasNext()) {
                        val key = objcontent.keys().next()
                        // Content wrapped under a key, such as {"site_a":{"posid":"p1"}}, is
                        // unwrapped to {"posid":"p1"}. Only the first key is checked; any other
                        // content is parsed whole.
                        if (key.startsWith("site_")) {
                            val jsonOb = objcontent.getJSONObject(key)
                            contentObj = AdConfigManager.gson.fromJson(
                                jsonOb.toString(),
                                AdConfig::class.java
                            )
                        } else {
                            contentObj = AdConfigManager.gson.fromJson(content, AdConfig::class.java)
                        }
                    } else {
                        contentObj = AdConfigManager.gson.fromJson(content, AdConfig::class.java)
                    }
                    // The strategy id and analog fields come from the script, and the size from
                    // the parent ad config. These override anything the content JSON carried.
                    contentObj.strategy_id = scriptConfig.strategy_id
                    contentObj.width = adConfig.width
                    contentObj.height = adConfig.height
                    contentObj.analog_ecpm = scriptConfig.analog_ecpm
                    contentObj.analog_type  = scriptConfig.analog_type
                    scriptConfig.contentObj = contentObj
                    if (scriptConfig.contentObj?.posid.isNullOrEmpty()) {
                        Logger.withTag("AdRepository").debug("posid is null ，name = ${adConfig.name} , content = ${scriptConfig.content}")
                    }
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

    /**
     * Returns the "data" object mapped to clazz. If "data" is missing, is "[]" or is not an
     * object, or the body is not JSON, clazz is instead mapped from the literal {"data":{}}.
     */
    fun <T> parseResponse(response: HttpResponse, clazz: Class<T>?): T? {
        var model: T? = null
        // data为空或者 []
        try {
            val obj = JSONObject(response.data)
            val json = if (obj.has("data") && obj.getString("data") != "[]") {
                obj.getJSONObject("data")
            } else {
                JSONObject("{\"data\":{}}")
            }
            model = AdConfigManager.gson.fromJson(json.toString(), clazz)
        } catch (e: Exception) {
            model = AdConfigManager.gson.fromJson("{\"data\":{}}", clazz)
        }
        return model
    }

    /**
     * Reads the "data" array of the root object and maps each element to clazz with gson. A root
     * that is not an object, or any parse failure, rethrows in debug builds and gives an empty
     * list otherwise. A "data" that is missing or not an array also gives an empty list.
     */
    fun <T> parseAdList(data: String?,
                        clazz: Class<T>,
                        errorCode: Int? = 0,
                        errorMessage: String? = "",
    ): List<T> {
        val list: MutableList<T> = ArrayList()
        return try {
            val jsonParser = JsonParser()
            val root = jsonParser.parse(data)
            val obj = root.asJsonObject
            if (errorCode != null && errorCode == 0) {
            } else {
                obj.addProperty("errorCode",errorCode)
            }
            if (errorMessage?.isNotEmpty() ?: false){
                obj.addProperty("errorMessage",errorMessage)
            }
            val jsonArray = obj["data"]
            if (jsonArray is JsonArray) {
                for (jsonElement in jsonArray) {
                    val adConfig: T = AdConfigManager.gson.fromJson(jsonElement, clazz)
                    list.add(adConfig)
                }
            }
            list
        } catch (e: Exception) {
            // 调试模式下直接抛出解析异常
            if (AdGlobalConfig.instance.isDebug()) {
                Log.e("MyKueConfigs", e.message ?: "")
                throw e
            }
            emptyList()
        }
    }

    /**
     * Runs during object initialisation, after the property initialisers above it, so
     * actionAliases is filled before any method is called from outside.
     */
    init {
        actionAliases = HashMap<String, String>().apply {
            put("pre_entrance","hpe")
            put("remove_cache_plan","sp_hcc")
            put("pre_apply","hpa")
            put("not_pre_apply","hcqf")
            put("pre_apply_sucess","hpss")
            put("cache_pool_detail","hcs")
            put("ad_init","ela")
            put("preload_first","first")
            put("pre_render_success","hprs")///预渲染成功
            put("pre_render_fail","hprf") ///预渲染失败
            put("pre_remove","hpr")
          put("pre_fail","hpf") ///预请求失败

            put("entrance", "en")//广告触发入口（请求广告）
            put("apply","alp")////广告请求
            put("apply_cache","alc")///获取缓存广告
            put("use_cache","huc")
            put("apply_sucess", "als")
            put("fail", "fai")
            put("render_sucess","rs")
            put("render_fail","rf")
            put("loading","l")
            put("loading_fail","l_f")
            put("loading_again","la_s")
            put("click_again","la_c")
            put("close_again","la_cl")

            put("loading_cache","lc")
            put("loading_cache_fail","lc_f")
            put("ad_ready","ad_rd")


            put("invoke_show", "invk_show")//广告调用展示
            put("play_completed", "pc")///视频或插屏播放完毕时
            put("click_baidussp", "ck")
            put("click_adnew", "ckm")
            put("click_ad1", "ckw")
            put("apply_launch", "al")
            put("entrance_launch", "el")
            put("request_ssp", "sp_a")///请求ssp
            put("request_state", "sp_as")///请求结果

        }

    }
}
