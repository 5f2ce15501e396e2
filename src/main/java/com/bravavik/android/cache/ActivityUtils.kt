package com.bravavik.android.cache

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.android.sdk.lib.common.BaseActivity
import com.bravavik.android.activity.ActivityStack

/** The activity in front (the app's activity stack, else the one last resumed), and view helpers. */
object ActivityUtils {
    @JvmStatic
    fun getTopActivity(): Activity? = ActivityStack.getInstance()?.getTopActivity() ?: BaseActivity.getContext()

    /**
     * Same as getTopActivity; findActivity likewise.
     */
    @JvmStatic
    fun topActivity(): Activity? = getTopActivity()

    @JvmStatic
    fun findActivity(): Activity? = getTopActivity()

    /**
     * Does nothing when the view has no parent or the parent is not a ViewGroup.
     */
    @JvmStatic
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
