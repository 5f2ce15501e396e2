package selviria.ad.zhike

/**
 * A self-hosted ("ZK") reward video read from the plan's assets JSON: what it plays, and the
 * position it is shown for.
 */
class ZKAdSlot {
    var title: String? = null
    var video_url: String? = null
    var sspName: String? = null
    /**
     * Null or 0 mean the JSON gave no value.
     */
    var strategyId: Int = 0
}
