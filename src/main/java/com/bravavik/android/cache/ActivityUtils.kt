package com.bravavik.android.cache

import android.app.Activity
import com.android.sdk.lib.common.BaseActivity

/** The activity in front, for ad views that need one to show on. */
object ActivityUtils {
    fun topActivity(): Activity? = BaseActivity.getContext()
}
