package configs

import com.android.sdk.lib.common.BaseApplication

/** App-wide flags of the launch and main pages. */
object Constants {
    /** The launch type; -1 until one is set. */
    var TYPE = -1
    var VIDEO_TYPE = 0
    /** This build is the flavour that has a review state. */
    const val FLAVOR_IS_KING = true
    /** The review build's state: its main page is the simple one. Kept across launches. */
    var DYNAMIC_REVIEW_STATE: Boolean
        get() = BaseApplication.app.getSp().getBoolean("review_state", false)
        set(value) = BaseApplication.app.getSp().edit().putBoolean("review_state", value).apply()
    var IS_PAST_SPLASH_PAGE = false
    var currentIsNormalPage = false

    fun isReviewVersion(): Boolean = DYNAMIC_REVIEW_STATE

    fun saveReviewState(state: Boolean) {
        DYNAMIC_REVIEW_STATE = state
    }
}
