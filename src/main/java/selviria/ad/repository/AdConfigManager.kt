package selviria.ad.repository

import com.google.gson.Gson
import selviria.ad.data.AdConfigInfo
import selviria.ad.data.Script
import selviria.ad.preload.PreloadManager
import selviria.ad.ssp.AdRepository

/**
 * The ad stack's façade over [AdRepository]: it holds the ad positions last loaded, looks scripts
 * up in them, and sends each report through AdRepository's action table (the action names are the
 * keys of that table).
 */
object AdConfigManager {

    val gson = Gson()

    /** The position the server sends instead of the usual ones to a blacklisted device. */
    const val BLACK_NAME = "blacklist"

    /**
     * The list is volatile and replaced whole by config, never edited in place. Lookups therefore
     * run over one complete list even while a refresh swaps it.
     */
    @Volatile
    var adConfigs: List<AdConfigInfo> = emptyList()
        private set

    /** Loads the positions (server, else stored copy) and keeps them. */
    fun config(forceRefresh: Boolean, filter: String = ""): List<AdConfigInfo> {
        // Whatever loadAdConfigs returns replaces the held positions, an empty list included.
        adConfigs = AdRepository.loadAdConfigs(filter, forceRefresh)
        return adConfigs
    }

    /**
     * True when the server sent the blacklist position among the ones held.
     */
    fun hasBlackConfig(): Boolean = adConfigs.any { it.name == BLACK_NAME }

    /** The script of position [name] with [strategyId]. */
    fun getScript(name: String, strategyId: Int): Script? =
        adConfigs.firstOrNull { it.name == name }?.script?.firstOrNull { it.strategy_id == strategyId }

    /**
     * This is the same lookup as getScript: the first position with that name, then its first
     * script with that strategy id. Later duplicates are never reached, and the result is null
     * when either lookup misses.
     */
    fun getAdConfig(name: String, strategyId: Int): Script? = getScript(name, strategyId)

    /** The script whose plan has the show id (posid) [posid]. */
    fun getScriptByShowId(posid: String): Script? =
        adConfigs.asSequence().flatMap { it.script.orEmpty().asSequence() }.firstOrNull { it.contentObj?.posid == posid }

    /** Scripts whose plan asks for preloading. */
    val preLoadScripts: List<Script?>
        get() = adConfigs.flatMap { it.script.orEmpty() }.filter { (it.contentObj?.preload ?: 0) > 0 }

    /**
     * Every report funnels here. The session default, PreloadManager.session, is read at each
     * call, so a report carries the session current when it is sent. Action names are keys of
     * AdRepository's table and must stay as written, spellings such as "apply_sucess" included.
     */
    private fun report(action: String, name: String? = null, strategyId: Int? = null, shid: String? = null,
                       adType: Int? = null, requestId: String? = null, ac: Int? = null, am: String? = null,
                       preSha: Int? = null, currentSha: Int? = null, session: String = PreloadManager.session,
                       hcRequestId: String? = null, extra: Map<String, Any?>? = null) {
        // Null values are dropped so the rest can be made non-null. For example, {"a" to 1, "b" to
        // null} sends {"a"=1}, and a null extra sends none.
        val data = extra?.filterValues { it != null }?.mapValues { it.value!! }?.toMutableMap()
        // adType goes as text, so 3 is sent as "3".
        AdRepository.reportAction(action, blackName = name, strategyId = strategyId, ac = ac, am = am, preSha = preSha,
            currentSha = currentSha, shid = shid, adTypeStr = adType?.toString(), requestId = requestId,
            sessionId = session, hc_requestId = hcRequestId, extra = data)
    }

    fun reportSSP(action: String) = report(action)
    fun reportPreEntrance() = report("pre_entrance")
    /**
     * The preload reports pass their source as the session in place of the current one.
     */
    fun reportPreApply(posId: String, adtype: Int, source: String, hcRequestId: String, reportData: MutableMap<String, Any>) =
        report("pre_apply", shid = posId, adType = adtype, session = source, hcRequestId = hcRequestId, extra = reportData)
    fun reportPreApplySuccess(count: Int, posid: String, adtype: Int, reportData: MutableMap<String, Any>, source: String, requestId: String) =
        report("pre_apply_sucess", shid = posid, adType = adtype, preSha = count, session = source, requestId = requestId, extra = reportData)
    fun reportPreFail(errorCode: Int?, errorMessage: String?, posid: String, adtype: Int, reportData: MutableMap<String, Any>, source: String, requestId: String) =
        report("pre_fail", shid = posid, adType = adtype, ac = errorCode, am = errorMessage, session = source, requestId = requestId, extra = reportData)
    fun reportPreRemove(posid: String, count: Int, reportData: MutableMap<String, Any>) =
        report("pre_remove", shid = posid, currentSha = count, extra = reportData)
    /**
     * The code is sent as error_code in the extra data.
     */
    fun reportNotPreApply(posid: String, adtype: Int, session: String, code: Int) =
        report("not_pre_apply", shid = posid, adType = adtype, session = session, extra = mapOf("error_code" to code))
    fun reportSspHcc(counts: MutableMap<String, Any>) = report("remove_cache_plan", extra = counts)
    fun reportUseCache(name: String, data: MutableMap<String, Any>) = report("use_cache", name = name, extra = data)
    fun reportCachePoolDetail(data: MutableMap<String, Any?>) = report("cache_pool_detail", extra = data)
    fun reportFirstEnterPoolTime(data: MutableMap<String, Any>) = report("preload_first", extra = data)
    fun reportPreRenderSuccess(posid: String, adtype: Int, reportData: MutableMap<String, Any>?) =
        report("pre_render_success", shid = posid, adType = adtype, extra = reportData)
    fun reportPreRenderFail(posid: String, code: Int?, msg: String?, adtype: Int, reportData: MutableMap<String, Any>?) =
        report("pre_render_fail", shid = posid, adType = adtype, ac = code, am = msg, extra = reportData)

    // Reports of an ad view's request/show; position is the strategy id of the view's script.
    fun reportApply(ssp: String, position: Int, requestId: String?, posId: String?) =
        report("apply", name = ssp, strategyId = position, shid = posId, requestId = requestId)
    /**
     * Sent by requestPreloadedSplashAd for an ad taken from a pool, in place of apply.
     */
    fun reportApplyCache(ssp: String, position: Int, requestId: String?, posId: String?) =
        report("apply_cache", name = ssp, strategyId = position, shid = posId, requestId = requestId)
    fun reportApplySuccess(ssp: String, position: Int, requestId: String?, posId: String?) =
        report("apply_sucess", name = ssp, strategyId = position, shid = posId, requestId = requestId)
    fun reportFail(ssp: String, position: Int, requestId: String?, posId: String?, code: Int?, msg: String?) =
        report("fail", name = ssp, strategyId = position, shid = posId, requestId = requestId, ac = code, am = msg)
    /**
     * Uses the same action as reportLoadingCacheFail, with report data instead of ad info and no
     * ad type.
     */
    fun reportCacheMiss(ssp: String, position: Int, requestId: String?, reportData: Map<String, Any>?) =
        report("loading_cache_fail", name = ssp, strategyId = position, requestId = requestId, extra = reportData)
    /**
     * Sends the ad type but no show id, unlike the other view reports.
     */
    fun reportInvokeShow(ssp: String, position: Int, adType: Int, requestId: String?) =
        report("invoke_show", name = ssp, strategyId = position, adType = adType, requestId = requestId)
    // Reports of a reward video played again: click, show, close ("la_c", "la_s", "la_cl").
    fun reportClickAgain(ssp: String, position: Int, placement: Any?, extra: Any?, adType: Int, requestId: String?, reportData: Map<String, Any>?) =
        report("click_again", name = ssp, strategyId = position, adType = adType, requestId = requestId, extra = reportData)
    fun reportLoadingAgain(ssp: String, position: Int, placement: Any?, extra: Any?, adType: Int, requestId: String?, reportData: Map<String, Any>?, scene: String?) =
        report("loading_again", name = ssp, strategyId = position, adType = adType, requestId = requestId, extra = reportData)
    fun reportCloseAgain(ssp: String, position: Int, placement: Any?, extra: Any?, adType: Int, requestId: String?, reportData: Map<String, Any>?) =
        report("close_again", name = ssp, strategyId = position, adType = adType, requestId = requestId, extra = reportData)
    fun reportLoading(ssp: String, position: Int, requestId: String?, posId: String?) =
        report("loading", name = ssp, strategyId = position, shid = posId, requestId = requestId)
    fun reportClick(ssp: String, position: Int, requestId: String?, posId: String?) =
        report("click_ad1", name = ssp, strategyId = position, shid = posId, requestId = requestId)
    fun reportPlayCompleted(ssp: String, position: Int, requestId: String?, posId: String?) =
        report("play_completed", name = ssp, strategyId = position, shid = posId, requestId = requestId)
    /**
     * posId comes before requestId here, unlike reportApply and the others; callers must keep that
     * order.
     */
    fun reportRenderSuccess(ssp: String, position: Int, posId: String?, requestId: String?, reportData: Map<String, Any>?) =
        report("render_sucess", name = ssp, strategyId = position, shid = posId, requestId = requestId, extra = reportData)
    fun reportRenderFail(ssp: String, position: Int, posId: String?, requestId: String?, reportData: Map<String, Any>?) =
        report("render_fail", name = ssp, strategyId = position, shid = posId, requestId = requestId, extra = reportData)
    /**
     * The network code and the price go as "code" and "pr" in the extra data.
     */
    fun reportPrice(ssp: String, position: Int, requestId: String?, posId: String?, code: Int, price: String) =
        report("price", name = ssp, strategyId = position, shid = posId, requestId = requestId, extra = mapOf("code" to code, "pr" to price))
    fun reportLoadingFail(ssp: String, position: Int, adType: Int, requestId: String?, adInfo: Map<String, String?>) =
        report("loading_fail", name = ssp, strategyId = position, adType = adType, requestId = requestId, extra = adInfo)
    fun reportLoadingCacheFail(ssp: String, position: Int, adType: Int, requestId: String?, adInfo: Map<String, String?>) =
        report("loading_cache_fail", name = ssp, strategyId = position, adType = adType, requestId = requestId, extra = adInfo)
    /**
     * requestId comes before position here, unlike the other view reports.
     */
    fun reportAdReady(ssp: String, requestId: String?, position: Int, resultCode: Int) =
        report("ad_ready", name = ssp, strategyId = position, requestId = requestId, extra = mapOf("result_code" to resultCode))
}
