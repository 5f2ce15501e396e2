package com.bravavik.android.adslot

import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption

/** The GDT and Baidu options of GroMore ad slots (also named gromore.AdSlotOptions and adsupport.AdOptions). */
object AdSlotOptions {
    /**
     * Each call builds a new option with the GroMore builder's defaults.
     */
    fun getGdtOption(): GMAdSlotGDTOption = GMAdOptionUtil.getGMAdSlotGDTOption().build()
    fun getBaiduOption(): GMAdSlotBaiduOption = GMAdOptionUtil.getGMAdSlotBaiduOption().build()
    /**
     * Same as getGdtOption; baiduOption likewise.
     */
    fun gdtOption() = getGdtOption()
    fun baiduOption() = getBaiduOption()
}
