/*
 * Sets up the data reporting library and applies a server-sent list of events not to report as its
 * filter. onInit builds the config from AppConfig values, applies any cached list at once, then
 * posts a fetch to LauncherHandler's handler. The fetch is skipped while the last saved list time
 * is within two hours. BlackListCallback feeds a newly fetched list back through updateBlackList.
 */
package com.android.sdk.ent.platform.report

import android.text.TextUtils
import com.agile.frame.network.NetworkApi
import com.android.sdk.ent.utils.LauncherHandler
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.util.AppConfig
import com.bravavik.android.cache.Logger
import com.bravavik.android.common.TimeZoneUtil
import com.bravavik.android.datareport.DataReport
import com.bravavik.android.datareport.ReportConfig
import com.bravavik.android.datareport.ReportFilter
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.feature.DebugSwitch
import com.bravavik.android.api.ApiCall
import com.bravavik.android.platform.BasePlatform
import retrofit2.SkipCallbackExecutor
import retrofit2.http.GET
import retrofit2.http.POST


object Report : BasePlatform() {

    /**
     * Two hours: 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    const val REPORT_INTERVAL_MS = 2 * 60 * 60 * 1000L

    /**
     * Computed on first access, so application must be set by then. JvmName gives the getter its
     * own JVM name, because a plain getter would clash with getTimeZoneInfo().
     */
    @get:JvmName("lazyTimeZoneInfo")
    private val timeZoneInfo by lazy { TimeZoneUtil.getTimeZoneInfo(application) }

    override fun getPlatformId(): Int {
        return 10
    }

    override fun isPlatformAllowed(): Boolean {
        return DebugSwitch.isReportEnabled()
    }


    override fun onInit() {
        val config = ReportConfig().apply {
            appId = AppConfig.getString("NEW_DATAREPORT_HOST")
            secretKey = AppConfig.getString("NEW_DATAREPORT_SIGN")
            apkChannel = AppConfig.getChannel()
            productId = AppConfig.getString("NEW_DATAREPORT_PROJECTID")
            vaIn = SdkFacade.isDebug()
        }
        DataReport.init(application, config, ReportHeadersProvider())

        // Applying the stored list before fetching keeps filtering active even when the fetch is
        // skipped or fails.
        val cachedBlackList = LauncherSP.getBlackList()
        if (cachedBlackList != null && !TextUtils.isEmpty(cachedBlackList)) {
            updateBlackList(cachedBlackList)
        }

        LauncherHandler.getHandler().post { fetchBlackList() }
    }

    fun getTimeZoneInfo(): TimeZoneUtil.TimeZoneInfo {
        return timeZoneInfo
    }

    fun fetchBlackList() {
        // Example: with the saved time 1.5 hours ago the difference is 5,400,000 ms, which is not
        // above the interval, so no request is made.
        if (System.currentTimeMillis() - LauncherSP.getBlackListTime() <= REPORT_INTERVAL_MS) { // 2小时内请求过不再请求
            return
        }

        val settings = SdkFacade.getSettings()
        // Throws if settings or its base URL is null. A trailing slash is added so the relative
        // paths in NoReportApi resolve under the base URL.
        val baseUrl = settings?.getBaseUrl()!!.let { url ->
            if (!url.endsWith("/"))
                "$url/"
            else
                url
        }


        val api = NetworkApi.getInstance().getApi(NoReportApi::class.java, baseUrl)
        val call =
            if (SdkFacade.getSettings()?.useCommonApi()!!)
                api.postNoReportList()
            else
                api.getNoReportList()
        call.enqueue(BlackListCallback())
    }

    interface NoReportApi {

        @SkipCallbackExecutor
        @POST("common/a/get_no_report_list")
        fun postNoReportList(): ApiCall<String>

        @SkipCallbackExecutor
        @GET("api/ad/get_no_report_list")
        fun getNoReportList(): ApiCall<String>

    }

    /**
     * Called from onInit with the cached list and from BlackListCallback with a fetched one.
     */
    fun updateBlackList(list: String) {
        val filter = ReportFilter()
        Logger.log("update blackList:$list")

        filter.setBlackList(list)
        DataReport.applyFilter(filter)
    }
}
