package selviria.ad.data

/**
 * One ad plan: parsed from a script's `content` (posid, adtype, preload), completed from its script
 * and position, and carrying the preload state.
 */
class AdConfig {
    /**
     * posid is the show id that AdConfigManager.getScriptByShowId and AbstractAdView match a
     * script by.
     */
    var posid: String = ""
    var adtype: Int = 0
    /** How many ads one preload requests; a positive value puts the plan in the preload pools. */
    var preload: Int? = null

    var preapply: Int = 0
    var hc_requestid: String = ""
    var startTime: Long = 0
    var request_wait_time: Long = 0
    /** -1 new, 0 loading, 1 no ad, 2 loaded. */
    var request_state: Int = -1
    var reportData: MutableMap<String, Any> = linkedMapOf()
    var width: Int? = null
    var height: Int? = null
    var strategy_id: Int = 0
    var analog_ecpm: String? = null
    var analog_type: String? = null
    var adName: String? = null
    var priority: Int = 0
    var hcid: String = ""

    /**
     * Leaves reportData, the timings, the size and the ecpm fields out of the log line.
     */
    override fun toString(): String =
        "AdConfig(posid=$posid, adtype=$adtype, adName=$adName, priority=$priority, strategy_id=$strategy_id, " +
            "preload=$preload, request_state=$request_state, hcid=$hcid)"
}
