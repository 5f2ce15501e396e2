package configs

import com.android.sdk.lib.common.BaseApplication
import com.bravavik.android.cache.DeviceUtils
import com.bravavik.android.config.AdGlobalConfig
import com.bravavik.android.utils.DeviceInfo
import com.bravavik.android.utils.SystemUtils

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
    /** No user is signed in on this device (set by sign-in, logout and log-off). Kept across launches. */
    var IS_TOURIST: Boolean
        get() = BaseApplication.app.getSp().getBoolean("is_tourist", true)
        set(value) = BaseApplication.app.getSp().edit().putBoolean("is_tourist", value).apply()
    /** The user's sex: 1 male, other values female. */
    var SEX = 0
    /**
     * Getters here read the value anew on each access; nothing is cached.
     */
    val PACKAGE_NAME: String get() = BaseApplication.app.packageName
    var IS_PAST_SPLASH_PAGE = false
    var currentIsNormalPage = false

    // The app, device and user fields the task page asks for
    val VERSION: String get() = SystemUtils.getVersionName()
    /**
     * Each device field is asked for again on every read.
     */
    val ANDROID_ID: String get() = DeviceInfo.getAndroidId()
    val IMEI: String get() = DeviceInfo.getImei(0)
    val UUID: String get() = DeviceInfo.getDeviceId()
    val UDI: String get() = DeviceUtils.getUdi()
    val QID: String get() = DeviceUtils.getQid()
    val APPID: String get() = AdGlobalConfig.getAppId()
    /** The signed-in user's id and name (set by sign-in, cleared by logout and log-off). */
    var UID = ""
    var USER_NAME = ""

    /**
     * Reads the stored flag each time, so a saved state holds from the next call on.
     */
    fun isReviewVersion(): Boolean = DYNAMIC_REVIEW_STATE

    /**
     * The setter writes with apply(): the new value is read back at once, and reaches disk later.
     */
    fun saveReviewState(state: Boolean) {
        DYNAMIC_REVIEW_STATE = state
    }
}
