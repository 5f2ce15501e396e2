package com.zm.module.task.component

/** Names of the bridge handlers between the task page and the app. */
object ConfigWebView {
    // The app's handlers, called by the page
    const val APP_INFO = "appInfo"
    /**
     * These must match the names the page calls. An unknown name is dropped with no answer.
     */
    const val CALL_PHONE_PERMISSION = "callPhonePermission"
    const val LOGIN = "login"
    const val URL = "url"
    const val SHARE = "share"
    const val AD_38 = "ad38"
    const val AD_48 = "ad48"
    /** An ad window: {type, activityId, name, callBack, closeCallBack}. */
    const val NORMAL_AD = "normalAd"
    /** The sign-in window, whose button opens the double-reward window: {type, activityId, name, doubleName, closeCallBack}. */
    const val SIGN_IN = "signIn"

    /** The page's handler told when an ad window has closed (data: the window's type). */
    const val ZQKD_ADWINDOW_DATA = "zqkd_adwindow_data"
}
