package selviria.ad.data

/** A preloaded ad object in a pool, with the plan it came from. */
class PreloadAd {
    lateinit var adConfig: AdConfig
    var ad: Any? = null
    var adId: String = ""
    var priority: Int = 0
    var expiresTime: Long = 0
    /**
     * When set, AbstractAdView.initPreload reports under this name instead of the plan's adName.
     */
    var outSspName: String? = null

    override fun toString(): String =
        "PreloadAd(posid=${adConfig.posid}, adName=${adConfig.adName}, priority=$priority, adId=$adId, expiresTime=$expiresTime)"
}
