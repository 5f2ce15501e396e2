package com.bravavik.android.adinfo

import com.anythink.core.api.ATAdInfo
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd

/**
 * An ad network's ad (or its shown-ad info) as the report map: "pr" its price (eCPM) and "adn" the
 * network that filled it (1 Pangle, 3 GDT, 7 Kuaishou, as the price reports code them). Also named
 * gromore.AdInfoMapper and adsupport.AdInfoMapper.
 */
object AdInfoMapper {
    /** TopOn network firm ids of the networks the reports code. */
    private val topOnNetworks = mapOf(15 to 1, 8 to 3, 28 to 7)

    /**
     * TopOn firm ids outside topOnNetworks give a null "adn", e.g. firm id 8 gives "3". GroMore
     * ads report their own platform id and the pre-eCPM as the price.
     */
    fun toMap(ad: Any?): Map<String, String?> = when (ad) {
        is ATAdInfo -> mapOf("pr" to ad.ecpm.toString(), "adn" to topOnNetworks[ad.networkFirmId]?.toString())
        is GMRewardAd -> mapOf("pr" to ad.preEcpm, "adn" to ad.adNetworkPlatformId.toString())
        is GMFullVideoAd -> mapOf("pr" to ad.preEcpm, "adn" to ad.adNetworkPlatformId.toString())
        is GMNativeAd -> mapOf("pr" to ad.preEcpm, "adn" to ad.adNetworkPlatformId.toString())
        is GMSplashAd -> mapOf("pr" to ad.preEcpm, "adn" to ad.adNetworkPlatformId.toString())
        else -> emptyMap()
    }

    /**
     * Same as toMap, kept for the callers' other names.
     */
    fun map(ad: Any?) = toMap(ad)

    /**
     * Same as toMap.
     */
    fun toInfoMap(ad: Any?) = toMap(ad)

    /** The network type (1/3/7) of an ad, 0 when unknown. */
    fun networkType(ad: Any?): Int = toMap(ad)["adn"]?.toIntOrNull() ?: 0

    /**
     * Same as toMap, for callers using AdInfoMap.getReportParams.
     */
    object AdInfoMap {
        fun getReportParams(ad: Any?) = toMap(ad)
    }
}
