/*
 * Supplies the data reporting library with the user id, launch state and extra common headers it
 * asks for.
 */
package com.android.sdk.ent.platform.report

import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.platform.abroad.af.AppsFlyerSp
import com.bravavik.android.datareport.CommonHeadsProvider
import com.bravavik.android.facade.SdkFacade
import com.bravavik.android.identifier.IdProvider

/**
 * 上报公共header
 */
class ReportHeadersProvider : CommonHeadsProvider {

    override fun getUid(): String? {
        return InformationCenter.getSdkId()
    }

    override fun getLaunchState(): String {
        // Gives "1" or "0" from the config's launched flag, and an empty string when there is no
        // config.
        return SdkFacade.getConfig()?.let { if (it.isLaunched()) "1" else "0" }.orEmpty()
    }

    override fun getCommonHeads(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // Extra headers are added only when ads are enabled. Any exception stops further additions
        // but still returns what was put so far, possibly an empty map.
        try {
            if (InformationCenter.isAdEnabled()) {
                AppsFlyerSp.getHeaders()?.let { headers.putAll(it) }
                headers["tt_id1"] = IdProvider.getId()
                headers["ctry"] = Report.getTimeZoneInfo().country
                headers["tzo"] = Report.getTimeZoneInfo().offset
                headers["tzog"] = Report.getTimeZoneInfo().offsetGmt
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return headers
    }

}
