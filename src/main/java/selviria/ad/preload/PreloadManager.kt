/*
 * Keeps three pools of ads loaded ahead of time, hands out the head of a pool on request, and
 * refills pools from a list of plans. syncPreloadScripts builds the plan list from
 * AdConfigManager's scripts. It either loads every plan at once or, on a poll, drops pooled ads
 * whose posid left the plans. Loaded ads arrive through addToPool/addToPoolWithId, which keep each
 * pool sorted by priority. fetchPreload takes an ad, reports the use and calls reportTrigger,
 * which has trimRedundant request just enough plans to reach the per-category limit from
 * CacheStrategy. schedulePoll runs a timer that purges expired ads and refills all pools; several
 * entry points are @Synchronized on this object and share preloadPools, planList and
 * priorityByName.
 */
package selviria.ad.preload

import android.util.Log

import com.android.sdk.lib.common.util.CryptoUtils
import com.google.gson.Gson
import com.bravavik.android.cache.CacheStrategy
import com.bravavik.android.cache.Logger
import com.bravavik.android.preload.BaiduNativeFeedProduce
import com.bravavik.android.preload.BaiduNativeInterstitialProduce
import com.bravavik.android.preload.BaiduRewardVideoProduce
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.core.AdProducerFactory
import com.bravavik.android.nativead.GdtRewardVideoLoader
import com.bravavik.android.toutiao.TtBannerProducer
import com.bravavik.android.toutiao.TtDrawProducer
import com.bravavik.android.toutiao.TtFullScreenProducer
import com.bravavik.android.toutiao.TtInterstitialProducer
import com.bravavik.android.toutiao.TtInterstitialV2Producer
import com.bravavik.android.toutiao.TtRewardVideoProducer
import com.bravavik.android.toutiao.TtTemplateProducer
import com.bravavik.android.duv.DuvChecker
import com.bravavik.android.kuaishou.DrawAdProducer
import com.bravavik.android.kuaishou.FeedAdProducer
import com.bravavik.android.kuaishou.InterstitialAdProducer
import com.bravavik.android.kuaishou.NativeAdProducer
import com.bravavik.android.kuaishou.RewardVideoAdProducer
import com.bravavik.android.preload.GdtBannerAdProducer
import com.bravavik.android.preload.GdtInterstitialADProducer
import com.bravavik.android.nativead.GdtSelfRenderLoader
import com.bravavik.android.nativead.NativeExpressAdLoader
import com.bravavik.android.zk.ZkRewardVideoProducer
import selviria.ad.AdViewFactory
import selviria.ad.loader.AdType
import selviria.ad.baidu.BaiduExpressLoader
import selviria.ad.data.AdConfig
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

object PreloadManager {

    /**
     * Blank until pollPreload sets it; it is then sent as "ss" in use reports, passed to
     * reportNotPreApply and set as each producer's source in loadAd.
     */
    var session = ""
        private set
    /**
     * Becomes true after the first addToPoolWithId call, so the first-entry time report is sent
     * only on that call.
     */
    private var firstReported = false

    // 池类型：1 信息流(dialog)，2 插屏(chaping)，3 视频(video)
    private val preloadPools = mutableMapOf<Int, MutableList<PreloadAd>>()
    /**
     * Plans waiting for a response; addToRequestQueue prunes entries whose request_wait_time has
     * passed, and removeFromRequestQueue drops one by equality.
     */
    private val requestQueue = mutableListOf<AdConfig>()

    /**
     * Current preload plans: replaced as a whole on a poll sync, appended to on a non-poll sync,
     * and read through copies by countPlansByName and trimRedundant.
     */
    private val planList = mutableListOf<AdConfig>()
    /**
     * Created once by schedulePoll and then reused; every schedulePoll call adds another periodic
     * task to it.
     */
    private var pollTimer: Timer? = null

    /**
     * Per pool type, the priority of the last ad inserted for each posid; a later insert with the
     * same posid overwrites the entry.
     */
    private val priorityByName = mutableMapOf<Int, MutableMap<String,Int>>()

    /**
     * With isPoll the plan list is rebuilt and pooled ads with vanished posids are pruned, without
     * loading anything; otherwise every script's plan is appended and loaded at once.
     */
    @Synchronized
    fun syncPreloadScripts(isPoll: Boolean) {
        AdConfigManager.reportPreEntrance()
        val preloadScripts = AdConfigManager.preLoadScripts
        Logger.withTag("adPreload").debug("预加载广告配置数量：${preloadScripts.size}条")
        // Shallow copy: the map is new, but the lists inside are the live pool lists, so the
        // removeAll below changes preloadPools itself.
        val warehouseList = LinkedHashMap(preloadPools)
        var poolsChanged: Boolean = false
        if (isPoll) {
            val newPlanList = ArrayList<AdConfig>()
            val planPosIds = ArrayList<String>()
            preloadScripts.forEach { script ->
                script?.contentObj?.let { contentObj ->
                    contentObj.apply {
                        // Stamps each plan with its script's name and priority, which later decide
                        // its pool and its place in it; request_state -1 is not the loading state
                        // 0, so trimRedundant may request the plan.
                        adName = script.name
                        priority = script.priority
                        this.request_state = -1
                        this.preapply = 1
                    }
                    newPlanList.add(contentObj)
                    planPosIds.add(contentObj.posid)
                }
            }
            if (planPosIds.size >= 0) {//这个判断恒为真
                //依次查找各个预加载池中每个元素posId是否存在在新拉取的计划中，如果不存在，加入清除集合
                warehouseList.forEach { (poolType, adList) ->
                    val removeInWarehouseSet = mutableListOf<PreloadAd>()
                    // A pooled ad survives only if its posid is still among the new plans; e.g.
                    // pools holding posids A and B, with new plans A and C, lose B.
                    adList.forEach {
                        if (planPosIds.contains(it.adConfig.posid)) {
                            Logger.withTag("adPreload").debug("do nothing")
                        } else {
                            Logger.withTag("adPreload").debug("添加到移除集合：$it")
                            removeInWarehouseSet.add(it)
                        }
                    }
                    removeInWarehouseSet.forEach {
                        // Any removal marks the pools as changed, and that is the only case that
                        // sends the count report below.
                        poolsChanged = true
                        Logger.withTag("adPreload").debug("缓存池类型${poolType}；移除ssp没有但缓存池有的计划：$it")
                    }
                    adList.removeAll(removeInWarehouseSet.toSet())
                }

                planList.forEach {
                    Logger.withTag("adPreload").debug("更新计划前：$it")
                }
                // Replaced after the prune, so a poll that yields no scripts both empties planList
                // and strips every pooled ad.
                planList.clear()
                planList.addAll(newPlanList)
                planList.forEach {
                    Logger.withTag("adPreload").debug("更新计划后：$it")
                }
            }

            val poolCounts = mutableMapOf<String, Any>()
            // Counts are read after the prune because warehouseList shares the live lists; a pool
            // that was never created counts 0.
            val dialogCount = (warehouseList[1])?.size ?: 0
            val cpCount = (warehouseList[2])?.size ?: 0
            val videoCount = (warehouseList[3])?.size ?: 0
            poolCounts["dc_num"] = "$dialogCount"
            poolCounts["cc_num"] = "$cpCount"
            poolCounts["vc_num"] = "$videoCount"
            if (poolsChanged) {
                Logger.withTag("adPreload").debug("上报参数：信息流：$dialogCount  插屏：$cpCount  激励视频：$videoCount")
                AdConfigManager.reportSspHcc(poolCounts)
            }
        } else {
            // Without a poll each plan is appended, so repeated calls can list the same plan
            // twice. It is loaded at once with trigger -1, without the DuvChecker check that
            // preloadIfDuvAllowed adds, and its request_state is left as it was.
            preloadScripts.forEach { script ->
                Log.d("adPreload","预加载广告 script?.contentObj?：${script?.contentObj}")
                script?.contentObj?.let {
                    it.apply {
                        adName = script.name
                        priority = script.priority
                        preapply = 1
                    }
                    planList.add(it)

                    loadAd(it, -1)
                }
            }
        }

    }
    /**
     * Records the caller's session, then delegates to fetchPreload while holding this object's
     * lock.
     */
    @Synchronized
    fun pollPreload(sspName: String, session: String, preloadCacheFlagNow: Boolean): PreloadAd? {
        this.session = session
        Logger.withTag("adPreload").debug("pollPreload  补偿标志位${preloadCacheFlagNow}")
        return fetchPreload(sspName, preloadCacheFlagNow)
    }
    /**
     * Takes the head of the pool picked by the first keyword found in adNamePosParent, checked in
     * the order dialog, chaping, video. It returns null when that pool was never created, is
     * empty, or when no keyword is present. When the pool exists but is empty, or no keyword
     * matched, every pooled posid is gathered into "show_ids". Only with preloadCacheFlagNow does
     * it report the outcome and trigger a refill; the method is not synchronized itself, and
     * pollPreload supplies the lock.
     */
    fun fetchPreload(adNamePosParent: String, preloadCacheFlagNow:Boolean): PreloadAd? {
        var preloadAd: PreloadAd? = null
        var kcNum = 0
        val logDataParamMap = mutableMapOf<String, Any>()
        // Shallow copy again: removeAt on a list taken from it removes the ad from the live pool.
        val previewPreloadPools = LinkedHashMap(preloadPools)
        // A name matches a pool when it holds the keyword anywhere, the same rule as every keyword
        // check in this file.
        if (adNamePosParent.indexOf("dialog") >= 0) {
            previewPreloadPools[1]?.let {
                if (it.size > 0) {
                    // The head has the lowest priority value, since insertIntoPool sorts each pool
                    // ascending by priority.
                    preloadAd = it.removeAt(0)
                    preloadAd?.outSspName = (adNamePosParent)
                } else {
                    // Pool 1 is empty on this branch, so only pools 2 and 3 can add posids; the
                    // list is stored as a JSON array string.
                    val showAdIdList = ArrayList<String>()
                    previewPreloadPools[1]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    previewPreloadPools[2]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    previewPreloadPools[3]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    logDataParamMap["show_ids"] = Gson().toJson(showAdIdList)
                }
            }
            // Size after the removal: taking the only ad of a one-ad pool gives 0, which selects
            // the delayed refill below.
            kcNum = previewPreloadPools[1]?.size ?: 0

            Logger.withTag("adPreload").debug("匹配dialog")
        } else if (adNamePosParent.indexOf("chaping") >= 0) {
            //插屏
            previewPreloadPools[2]?.let {
                if (it.size > 0) {
                    preloadAd = it.removeAt(0)
                    preloadAd?.outSspName = (adNamePosParent)
                }else{
                    val showAdIdList = ArrayList<String>()
                    previewPreloadPools[1]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    previewPreloadPools[2]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    previewPreloadPools[3]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    logDataParamMap["show_ids"] = Gson().toJson(showAdIdList)
                }
            }
            kcNum = previewPreloadPools[2]?.size?:0

            Logger.withTag("adPreload").debug("匹配chaping")
        } else if (adNamePosParent.indexOf("video") >= 0) {
            //视频
            Logger.withTag("adPreload").debug("匹配video")
            previewPreloadPools[3]?.let {
                if (it.size > 0) {
                    preloadAd = it.removeAt(0)
                    preloadAd?.outSspName = (adNamePosParent)
                }else{
                    val showAdIdList = ArrayList<String>()
                    previewPreloadPools[1]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    previewPreloadPools[2]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    previewPreloadPools[3]?.let {
                        it.forEach {
                            showAdIdList.add(it.adConfig.posid)
                        }
                    }
                    logDataParamMap["show_ids"] = Gson().toJson(showAdIdList)
                }
            }
            kcNum = previewPreloadPools[3]?.size ?: 0
        } else {
            // No keyword matched, so nothing is taken and kcNum stays 0.
            val showAdIdList = ArrayList<String>()
            previewPreloadPools[1]?.let {
                it.forEach {
                    showAdIdList.add(it.adConfig.posid)
                }
            }
            previewPreloadPools[2]?.let {
                it.forEach {
                    showAdIdList.add(it.adConfig.posid)
                }
            }
            previewPreloadPools[3]?.let {
                it.forEach {
                    showAdIdList.add(it.adConfig.posid)
                }
            }
            logDataParamMap["show_ids"] = Gson().toJson(showAdIdList)
        }

        // A name holding more than one keyword, e.g. "dialog_video", is served from the first pool
        // matched above and also sends its full name as "adName".
        var kCount = 0
        if (adNamePosParent.indexOf("dialog") >= 0) {
            kCount++
        }
        if (adNamePosParent.indexOf("chaping") >= 0) {
            kCount++
        }
        if (adNamePosParent.indexOf("video") >= 0) {
            kCount++
        }
        if (kCount > 1) {
            logDataParamMap["adName"] = adNamePosParent
        }
        // Without the flag the ad is still taken from the pool, but nothing is reported and no
        // refill is triggered.
        if (preloadCacheFlagNow) {
            logPoolSize();
            logDataParamMap["kc_num"] = kcNum
            Logger.withTag("adPreload").warn("预加载池出库------------------")
            preloadAd?.let {
                Logger.withTag("adPreload").debug("出库明细：$it")
                logDataParamMap["hc_jhshid"] = it.adId
                logDataParamMap["hc_shid"] = it.adConfig.posid
                logDataParamMap["ss"] = session
            } ?: run {
                logDataParamMap["hc_jhshid"] = ""
                logDataParamMap["hc_shid"] = ""
                logDataParamMap["ss"] = session
                Logger.withTag("adPreload").debug("预加载池未找到匹配的广告位")
            }
            AdConfigManager.reportUseCache(adNamePosParent, logDataParamMap)
            // An empty pool waits CacheStrategy's delay in a GlobalScope coroutine, which runs
            // after this method has returned. With no keyword in the name, the later reportTrigger
            // call fills nothing.
            if (kcNum == 0) {
                GlobalScope.launch {
                    delay(CacheStrategy.instance.getHpaDelayTime(AdViewFactory.app))

                    reportTrigger("hcen", adNamePosParent)
                }

            } else {
                reportTrigger("hcen", adNamePosParent)
            }


        }
        return preloadAd
    }
    /**
     * Refills pools that are below the limit CacheStrategy gives for each category. "hcen" fills
     * the single pool matched by the first keyword of adNamePosParent, "po" fills all three in
     * turn, and any other trigger fills nothing. Each fill sends one reportCachePoolDetail with
     * the shared map, whose hc_type is overwritten for each pool.
     */
    @Synchronized
    fun reportTrigger(triggerType: String, adNamePosParent: String) {
        val dialogConfig = CacheStrategy.instance.getTfjhNumDilalog(AdViewFactory.app)
        val chapingConfig = CacheStrategy.instance.getTfjhNumCp(AdViewFactory.app)
        val videoConfig = CacheStrategy.instance.getTfjhNumVideo(AdViewFactory.app)
        val logDataParamMap = mutableMapOf<String, Any?>()
        val warehouseList = LinkedHashMap(preloadPools)
        val preProductLogs = LinkedHashMap<Int, MutableMap<String, Int>>()
        preProductLogs.putAll(priorityByName)
        logDataParamMap["trg_Type"] = triggerType

        // A refill needs both room and at least one plan whose adName holds the keyword; e.g. a
        // limit of 3 with 1 pooled ad lets trimRedundant request up to 2 plans. The detail report
        // is sent whether or not anything was requested.
        fun fillPool(adType: String, limitCount: Long, warehouseIndex: Int) {
            val sb = "补充${adType}库存---------------------  "
            logDataParamMap["hc_type"] = adType
            Logger.withTag("adPreload").warn(sb)
            // A pool that was never created counts as size 0, so its category can always be filled
            // if plans exist.
            if ((warehouseList[warehouseIndex]?.size ?: 0) < limitCount) {
                if (countPlansByName(adType) > 0) {
                    Logger.withTag("adPreload").debug("有${adType}计划")
                    trimRedundant(adType, (warehouseList[warehouseIndex]?.size ?: 0), limitCount)
                } else {
                    Logger.withTag("adPreload").debug("没有配置${adType}预加载计划")
                }
            } else {
                Logger.withTag("adPreload").warn("${adType}库存已满！！！   无需补充！")
            }
            AdConfigManager.reportCachePoolDetail(logDataParamMap)
        }
        if (triggerType.equals("hcen")) {
            if (adNamePosParent.indexOf("dialog") >= 0) {
                fillPool("dialog", dialogConfig, 1)
            }   else if (adNamePosParent.indexOf("chaping") >= 0) {
                fillPool("chaping", chapingConfig, 2)
            }  else  if (adNamePosParent.indexOf("video") >= 0) {
                fillPool("video", videoConfig, 3)
            }
        }

        if (triggerType.equals("po")) {
            fillPool("dialog", dialogConfig, 1)
            fillPool("chaping", chapingConfig, 2)
            fillPool("video", videoConfig, 3)
        }

    }

    /**
     * 解锁
     */
    fun onUnlock() {
        Logger.withTag("adPreload").debug("解锁调用预加载")

        applyPreloadFlags(true)
    }

    @Synchronized
    fun applyPreloadFlags(mFlag: Boolean, mOnRefresh: Boolean = false) {
    }

    @Synchronized
    fun setSection(section_preload:String){

    }
    @Synchronized
    fun updateSection(section_preload:String){

    }

    /**
     * Removes the first element equal to adConfig, if any; a missing one changes nothing.
     */
    fun removeFromRequestQueue(adConfig: AdConfig) {
        requestQueue.remove(adConfig)
        Logger.withTag("adPreload").debug("从缓存请求池中移除的计划：$adConfig")
    }

    /**
     * Rebuilds the queue from a copy. Entries whose request_wait_time is earlier than the current
     * epoch millis are dropped, adConfig is appended, and then the queue is replaced. E.g. an
     * entry due 1,000 ms ago goes, and one due 1,000 ms ahead stays.
     */
    fun addToRequestQueue(adConfig: AdConfig) {
        val removeList = mutableListOf<AdConfig>()
        val list = mutableListOf<AdConfig>()
        list.addAll(requestQueue)
        list.forEach { config ->
            Logger.withTag("adPreload").debug("未加入到缓存请求池前的计划明细：$config")
        }

        if (list.size > 0) {
            list.forEach { config ->
                if (System.currentTimeMillis() > config.request_wait_time) {
                    removeList.add(config)
                    Logger.withTag("adPreload").debug("添加超时无响应待移除的投放计划明细：$config")
                }
            }
        }

        if (removeList.size > 0) {
            list.removeAll(removeList)
            Logger.withTag("adPreload").debug("执行超时无响应待移除投放计划的移除操作")
        }
        list.add(adConfig)
        list.forEach { config ->
            Logger.withTag("adPreload").debug("加入到缓存请求池中的计划明细：$config")
        }
        requestQueue.clear()
        requestQueue.addAll(list)
    }
    /**
     * A null plan is ignored; otherwise the plan loads only when DuvChecker.canLoad accepts its
     * strategy_id as text, and a refusal produces only a log line.
     */
    @Synchronized
    fun preloadIfDuvAllowed(plan: AdConfig?, localLoadCacheTriggerType: Int) {
        if (plan == null) return
        if (DuvChecker.canLoad(plan.strategy_id.toString())) {
            loadAd(plan,localLoadCacheTriggerType)
        } else {
            Log.d("adPreload","DUV已达到，不再继续补充预加载广告${plan}")
        }
    }
    /**
     * Trigger type -1 is the same value syncPreloadScripts uses when it loads plans directly.
     */
    @Synchronized
    fun preloadNow(mAdConfig: AdConfig?) {
        preloadIfDuvAllowed(mAdConfig, -1)
    }
    /**
     * Same as addToPoolWithId with an empty adId, which later appears as an empty hc_jhshid when
     * the ad is fetched.
     */
    @Synchronized
    fun addToPool(contentObj: AdConfig, ad: Any) {
        addToPoolWithId(contentObj, ad, "")
    }
    /**
     * Logs, at error level, the size and every entry of pools 1 to 3, read from a shallow copy of
     * the map.
     */
    fun logPoolSize(): Unit {
        val adResultMap = LinkedHashMap(preloadPools)
        Logger.withTag("adPreload").error("信息流预加载池数量：${adResultMap.get(1)?.size ?: 0}")
        adResultMap[1]?.takeIf { it.isNotEmpty() }?.forEach {
            Logger.withTag("adPreload").error("信息流库存明细：${it}")
        }
        Logger.withTag("adPreload").error("插屏预加载池数量：${adResultMap.get(2)?.size ?: 0}")
        adResultMap[2]?.takeIf { it.isNotEmpty() }?.forEach {
            Logger.withTag("adPreload").error("插屏库存明细：${it}")
        }

        Logger.withTag("adPreload").error("视频预加载池数量：${adResultMap.get(3)?.size ?: 0}")
        adResultMap[3]?.takeIf { it.isNotEmpty() }?.forEach {
            Logger.withTag("adPreload").error("视频库存明细：${it}")
        }
    }

    /**
     * Wraps a loaded ad with its plan, priority, adId and an absolute expiry, then files it by the
     * plan's adName, using the first keyword found in the order dialog, chaping, video.
     */
    @Synchronized
    fun addToPoolWithId(contentObj: AdConfig, ad: Any, adId: String) {
        val id = contentObj.posid
        val adName = contentObj.adName
        val priority = contentObj.priority
        val preloadAd = PreloadAd()
        preloadAd.adConfig = contentObj
        // Expiry is 3,000,000 ms after insertion; isExpired compares against this absolute time,
        // so the first removeExpiredAds run at or after it drops the ad.
        preloadAd.expiresTime = System.currentTimeMillis() + 3000000
        preloadAd.priority = priority
        preloadAd.adId = adId
        preloadAd.ad = ad
        Logger.withTag("adPreload").debug("入库明细${preloadAd}------------------")
        // An ad whose name is null, empty or holds no keyword is never pooled, though it still
        // counts toward the first-entry report.
        if (!adName.isNullOrEmpty()) {
            if (adName.indexOf("dialog") >= 0) {//信息流
                insertIntoPool(preloadAd, id, 1)
            } else if (adName.indexOf("chaping") >= 0) {//插屏
                insertIntoPool(preloadAd, id, 2)
            } else if (adName.indexOf("video") >= 0) {//视频
                insertIntoPool(preloadAd, id, 3)
            }

        }
        // The first call reports whole seconds since AdViewFactory.adInitTime; e.g. 12,900 ms
        // gives hc_inter 12 by integer division.
        if (!firstReported) {
            Logger.withTag("adPreload").debug("首条预加载上报 ${AdViewFactory.adInitTime}")
            Logger.withTag("adPreload").debug("首条预加载上报秒数 ${(System.currentTimeMillis() - AdViewFactory.adInitTime) / 1000}")
            val hcinter = (System.currentTimeMillis() - AdViewFactory.adInitTime) / 1000
            val firstEnterPoolTimeParamMap = mutableMapOf<String, Any>()
            firstEnterPoolTimeParamMap["hc_inter"] = hcinter
            AdConfigManager.reportFirstEnterPoolTime(firstEnterPoolTimeParamMap)
        }
        // Set on every call, so every later call skips the report.
        firstReported = true
    }

    /**
     * Creates the pool list and priority map on first use, tags the plan with a fresh hcid,
     * appends the ad and re-sorts the pool ascending by priority. sortBy is stable, so ads of
     * equal priority keep their arrival order; e.g. priorities 2 and 1 plus a new 1 become 1, new
     * 1, 2.
     */
    fun insertIntoPool(advert: PreloadAd, posId: String, poolType: Int) {
        if (null == preloadPools[poolType]) {
            preloadPools[poolType] = mutableListOf()
        }
        if (null == priorityByName[poolType]) {
            priorityByName[poolType] = mutableMapOf()
        }
        // The random UUID stays the hcid if hashing throws; the catch branch then does the same
        // insert and returns.
        var hcid = UUID.randomUUID().toString()

        try {
            val curTime = System.currentTimeMillis()
            // The hash input mixes the time, the posid and another UUID, so it differs on each
            // insert, even for the same plan.
            hcid = CryptoUtils.HASH.md5("$curTime${advert.adConfig.posid}${UUID.randomUUID()}")

        } catch (e: Exception) {
            advert.adConfig.hcid = hcid
            preloadPools[poolType]?.add(advert)
            priorityByName[poolType]?.put(posId, advert.priority)
            val ads = preloadPools[poolType]
            ads?.let {
                if (it.size > 1) {
                    it.sortBy { advert: PreloadAd? -> advert?.priority }

                }
            }
            Logger.withTag("adPreload").debug("预加载池入库------------------")
            logPoolSize()
            return
        }
        // The hcid is written onto the AdConfig object itself, so if the same object is pooled
        // twice, the later id replaces the earlier one on both entries.
        advert.adConfig.hcid = hcid
        preloadPools[poolType]?.add(advert);
        priorityByName[poolType]?.put(posId, advert.priority)
        val ads = preloadPools[poolType]
        ads?.let {
            if (it.size > 1) {
                it.sortBy { advert: PreloadAd? -> advert?.priority }
            }
        }
        Logger.withTag("adPreload").debug("预加载池入库------------------")
        logPoolSize()
    }

    /**
     * Purges expired ads from every pool through the live lists behind a shallow map copy. It
     * sends one reportPreRemove per pool, with the count and the first removed ad's posid and
     * reportData. If the report throws, the exception is caught and that pool keeps its expired
     * ads until a later run.
     */
    @Synchronized
    private fun removeExpiredAds() {
        val warehouseList = LinkedHashMap(preloadPools)
        if (warehouseList.isNotEmpty()) {
            warehouseList.forEach { (_, vList) ->
                val removeList = ArrayList<PreloadAd>()
                vList.forEach {
                    if (isExpired(it)) {
                        removeList.add(it)
                    }
                }
                if (removeList.isNotEmpty()) {
                    try {
                        val firstItem = removeList.first()
                        val config = firstItem.adConfig
                        AdConfigManager.reportPreRemove(config.posid, removeList.size, config.reportData)
                        removeList.forEach {
                            Log.d("adPreload","被清理掉的Ad：preload:$it")
                        }
                        vList.removeAll(removeList)
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }

    /**
     * A null ad counts as expired because its expiry defaults to 0; an ad is expired from the
     * exact millisecond of its expiresTime onward.
     */
    private fun isExpired(ad: PreloadAd?): Boolean = System.currentTimeMillis() >= (ad?.expiresTime ?: 0L)

    /**
     * Starts periodic upkeep: each run purges expired ads, then calls reportTrigger("po") to
     * refill all pools. Delay and period are both CacheStrategy's poll time in milliseconds, or
     * REQUEST_TIMEOUT when AdGlobalConfig reports debug. The Timer is made once, but each call
     * adds another task, so calling this twice runs the upkeep twice per period.
     */
    fun schedulePoll() {
        val pollTime = CacheStrategy.instance.getHcclxTime(AdViewFactory.app)
        val ttDialogVideoFilterLower = CacheStrategy.instance.getTfjhNumDilalog(AdViewFactory.app)
        val ttChapingVideoFilterLower = CacheStrategy.instance.getTfjhNumCp(AdViewFactory.app)
        val ttVideoVideoFilterLower = CacheStrategy.instance.getTfjhNumVideo(AdViewFactory.app)
        Logger.withTag("adPreload").debug("轮询时间：$pollTime  信息流 缓存池下限：${ttDialogVideoFilterLower}  插屏缓存池下限：${ttChapingVideoFilterLower}  视频缓存池下限：${ttVideoVideoFilterLower}")
        Logger.withTag("AdRepository").debug("缓存池轮询时间间隔-----$pollTime")
        if (pollTimer == null) {
            pollTimer = Timer();
            Logger.withTag("adPreload").debug("定时器实例为空，new出来的$pollTimer")
        }
        pollTimer?.let { it:Timer ->

            val task: TimerTask = object : TimerTask() {
                override
                fun run() {
                    Logger.withTag("adPreload").warn("开始轮询预加载池****************定时器实例${pollTimer}")
                    removeExpiredAds()
                    reportTrigger("po","")
                }
            }
            it.schedule(task, if(AdGlobalConfig.instance.isDebug()){REQUEST_TIMEOUT}else{pollTime}, if(AdGlobalConfig.instance.isDebug()){REQUEST_TIMEOUT}else{pollTime})
        };
    }

    /**
     * 120,000 ms, used as both the delay and the period of the poll task in debug mode.
     */
    private val REQUEST_TIMEOUT = 2 * 60000L

    /**
     * 按名称计数计划
     */
    private fun countPlansByName(adName: String): Int {
        // Counts over a copy of planList, matching any plan whose adName contains the keyword; a
        // null adName never matches.
        val plans = ArrayList<AdConfig>()
        plans.addAll(planList)
        var sum = 0
        plans.forEach {
            if (containsName(it.adName, adName)) {
                Logger.withTag("adPreload").debug("全部计划明细： $it")
                sum++
            }
        }
        return sum
    }

    /**
     * Substring test, so "video" also matches a name such as "dialog_video".
     */
    private fun containsName(contentName: String?, name: String): Boolean =
        contentName != null && contentName.indexOf(name) >= 0

    /**
     * Chooses the plans to request for one pool: plans whose adName holds the keyword, in
     * ascending priority, cut from the end until they plus curNum no longer exceed predictNum.
     * E.g. curNum 1, predictNum 3 and four matches keep the first two. fillPool calls it only with
     * curNum below predictNum, so at least one plan remains whenever any matched.
     */
    private fun trimRedundant(adName: String, curNum: Int, predictNum: Long) {
        val plans = ArrayList<AdConfig>()
        val eligible = ArrayList<AdConfig>()
        plans.addAll(planList)
        if (plans.isNotEmpty()) {
            plans.sortBy { it.priority }
            plans.forEach {
                if (containsName(it.adName, adName)) eligible.add(it)
            }
            // Drops one plan from the end per call and recurses while the total is still over the
            // limit.
            fun trimToLimit() {
                if (eligible.size + curNum > predictNum) eligible.removeAt(eligible.lastIndex)
                if (eligible.size + curNum > predictNum) trimToLimit()
            }
            eligible.forEach {
                Logger.withTag("adPreload").debug("削减冗余前：$it")
            }
            trimToLimit()
            eligible.forEach {
                Logger.withTag("adPreload").debug("削减冗余后：$it")
            }
            // A plan with request_state 0 is still loading, so it is reported through
            // reportNotPreApply instead of being requested again; any other state, including the
            // -1 set on a poll sync, goes through preloadNow and its DuvChecker check.
            eligible.forEach {
                if (it.request_state != 0) {
                    preloadNow(it)
                } else {
                    AdConfigManager.reportNotPreApply(it.posid, it.adtype, session, 1)
                    Logger.withTag("adPreload").debug(
                        "当前计划" +
                                it.posid +
                                "不可请求：LOADING->" +
                                it.request_state +
                                "  PS:LOADING->0     NO_AD->1    LOADED->2"
                    )
                }
            }
        }
    }

    /**
     * Chooses a producer for the plan's adtype: several codes share one producer class, and codes
     * not listed go to AdProducerFactory. The producer gets the current session as its source and
     * starts preloading the plan. If the factory returns null, the safe calls below do nothing.
     */
    fun loadAd(it: AdConfig, localLoadCacheTriggerType: Int) {

        Logger.withTag("adPreload").debug("预加载广告 id = ${it.posid} , adtype =  ${it.adtype}，priority = ${it.priority}")

        val adType = it.adtype
        val producer: AdPreloader? = when (adType) {
            AdType.TT_Template.code, AdType.TT_TEMPLATE_TYPE.code -> TtTemplateProducer()
            AdType.TT_Reward_Video.code, AdType.TT_REWARD_TYPE.code -> TtRewardVideoProducer()
            AdType.GDT_Reward_Video.code, AdType.GDT_REWARD_TYPE.code -> GdtRewardVideoLoader()
            AdType.GDT_Template.code, AdType.GDT_TEMPLATE_TYPE.code -> NativeExpressAdLoader()
            AdType.KS_Ad.code, AdType.KS_AD_NEW.code -> NativeAdProducer()
            AdType.KS_SELF_RENDER_NEW.code, AdType.KS_SELF_RENDER_NEW_2.code -> NativeAdProducer()
            AdType.KS_Reward_Video.code, AdType.KS_REWARD_VIDEO_NEW.code -> RewardVideoAdProducer()
            AdType.KS_Template.code, AdType.KS_TEMPLATE_NEW.code -> FeedAdProducer()
            AdType.KS_INTERSTITIAL.code -> InterstitialAdProducer()
            AdType.KS_DRAW_TYPE.code -> DrawAdProducer()

            AdType.ZK_Reward_Video.code -> ZkRewardVideoProducer()
            //全屏
            AdType.TT_FullScreen_Video.code, AdType.TT_FULLSCREEN_TYPE.code -> TtFullScreenProducer()

            AdType.GDT_Interstitial_AD.code, AdType.GDT_INTERSTITIAL_TYPE.code -> GdtInterstitialADProducer()
            AdType.GDT_INTERSTITIAL_V2_TYPE.code -> GdtInterstitialADProducer()
            AdType.TT_INTERSTITIAL_AD.code, AdType.TT_INTERSTITIAL_TYPE.code -> TtInterstitialProducer()
            AdType.TT_INTERSTITIAL_V2_TYPE.code -> TtInterstitialV2Producer()
            AdType.TT_BANNER_AD.code, AdType.TT_BANNER_TYPE.code -> TtBannerProducer()
            AdType.TT_DRAW_TYPE.code -> TtDrawProducer()

            AdType.GDT_BANNER_AD.code,AdType.GDT_BANNER_TYPE.code -> GdtBannerAdProducer()
            //原生自渲染
            AdType.GDT_SELF_RENDER.code ->GdtSelfRenderLoader()
            AdType.GDT_SELF_RENDER_NEW.code ->GdtSelfRenderLoader()

            AdType.BAIDU_INTERSTITIAL_AD.code -> BaiduNativeInterstitialProduce()
            // the V2 interstitial is the self-render one, preloaded as for type 92
            AdType.BAIDU_INTERSTITIAL_AD_2.code -> BaiduNativeInterstitialProduce()
            AdType.BAIDU_EXPRESS_INTERSTITIAL_AD.code -> BaiduExpressLoader()
            AdType.BAIDU_REWARD_VIDEO_AD.code -> BaiduRewardVideoProduce()
            AdType.BAIDU_FEED_AD.code -> BaiduNativeFeedProduce()
            // GroMore
            AdType.GM_REWARD_VIDEO.code -> com.bravavik.android.adproducer.RewardVideoAdProducer()
            AdType.GM_FULL_VIDEO.code -> com.bravavik.android.adproducer.FullVideoAdProducer()
            AdType.GM_NATIVE_EXPRESS.code -> com.bravavik.android.adproducer.NativeAdProducer()
            AdType.GM_INTERSTITIAL.code -> com.bravavik.android.adproducer.InterstitialAdProducer()
            AdType.GM_INTERSTITIAL_FULL.code -> com.bravavik.android.adproducer.FullInterstitialAdProducer()
            else -> {
                // 其他类型交给工厂创建
                AdProducerFactory.instance.create(it.adtype)
            }
        }

        producer?.source = session
        producer?.startPreload(it)
    }
}
