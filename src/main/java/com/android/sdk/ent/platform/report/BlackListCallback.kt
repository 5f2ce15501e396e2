/*
 * Handles the reply to the no-report list request. It parses the body, and if the result is
 * non-null it stores it, stamps the fetch time and applies it through Report.
 */
package com.android.sdk.ent.platform.report

import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.cache.Logger
import com.bravavik.android.helper.BlackListParser
import com.bravavik.android.api.ApiCall
import com.bravavik.android.net.ApiCallback
import retrofit2.Response

/**
 * 下发无报活事件列表
 */
class BlackListCallback : ApiCallback<String> {

    override fun onFailure(call: ApiCall<String>, t: Throwable) {
        Logger.logError(t)
    }

    override fun onResponse(call: ApiCall<String>, response: Response<String>) {
        try {
            val string = response.body()
            Logger.log("report black list:$string")

            val blackList = BlackListParser(string).parse()

            if (null != blackList) {
                LauncherSP.setBlackList(blackList)
                // Report.fetchBlackList compares against this stored time to skip requests for two
                // hours.
                LauncherSP.saveBlackListTime()
                Report.updateBlackList(blackList)
            }
        } catch (e: Exception) {
            // Parse or storage failures are only logged, so the previous list and time stay in
            // effect.
            Logger.logError(e)
        }
    }

}
