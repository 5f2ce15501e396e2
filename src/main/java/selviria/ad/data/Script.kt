package selviria.ad.data

/** One ad source of a position, as the server sends it; [contentObj] is parsed from [content]. */
class Script {
    var name: String? = null
    var priority: Int = 0
    var content: String? = null
    /**
     * Gson skips transient fields, so contentObj is neither read nor written with the rest. It is
     * filled from content separately.
     */
    @Transient
    var contentObj: AdConfig? = null
    var strategy_id: Int = 0
    var ad_type: Int? = null
    var idea_id: String? = null
    var plan_id: String? = null
    var analog_ecpm: String? = null
    var analog_type: String? = null
    var assets: String? = null
    var landing_page: String? = null
    var gdt_xc: Int? = null
}
