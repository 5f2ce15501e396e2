package ad.analytics.core.data

/**
 * The ad-material reader: from a network's ad object and a source code (1xx GroMore, 2xx GDT,
 * 3xx CSJ, 4xx Kuaishou, 5xx TopOn, 6xx Baidu) it builds the placement info an ad view reports.
 */
object ADMA {
    /**
     * Source code divided by 100 picks the network: 301 gives 3, so "csj". A code below 100 or 700
     * and above gives a null network.
     */
    private val networks = mapOf(1 to "gromore", 2 to "gdt", 3 to "csj", 4 to "kuaishou", 5 to "topon", 6 to "baidu")

    @JvmStatic
    fun getAdInfo(ad: Any?, code: Int): Map<String, Any?> = mapOf(
        "code" to code,
        "network" to networks[code / 100],
        "ad" to ad?.javaClass?.name,
    )
}
