package configs

/** App-wide flags of the launch and main pages. */
object Constants {
    /** The launch type; -1 until one is set. */
    var TYPE = -1
    var VIDEO_TYPE = 0
    /** The review build's state: its main page is the simple one. */
    var DYNAMIC_REVIEW_STATE = false
    var IS_PAST_SPLASH_PAGE = false
    var currentIsNormalPage = false
}
