package com.android.sdk.ent.utils

import android.os.Handler
import android.os.Looper

object LauncherHandler {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    fun getHandler(): Handler = mainHandler
}
