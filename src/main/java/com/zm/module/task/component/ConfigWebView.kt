package com.zm.module.task.component

/** Names of the bridge handlers between the task page and the app. */
object ConfigWebView {
    // The app's handlers, called by the page
    const val APP_INFO = "appInfo"
    const val CALL_PHONE_PERMISSION = "callPhonePermission"
    const val LOGIN = "login"
    const val URL = "url"
    const val SHARE = "share"

    /** The page's handler told when an ad window has closed (data: the window's type). */
    const val ZQKD_ADWINDOW_DATA = "zqkd_adwindow_data"
}
