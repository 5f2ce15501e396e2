package selviria.ad.data

/** One ad position of the server's list: its name, size and scripts. */
class AdConfigInfo {
    /**
     * name is the key that AdConfigManager.getScript and hasBlackConfig match on.
     */
    var name: String? = null
    var width: Int? = null
    var height: Int? = null
    var baidu_id: String? = null
    var script: List<Script>? = null
}
