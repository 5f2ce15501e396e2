package com.cp.sdk.common.gui

import android.content.Context

/** Turns dp into pixels for the screen [prepare] was given. */
object SizeHelper {
    private var density = 1f

    fun prepare(context: Context) {
        density = context.resources.displayMetrics.density
    }

    fun dp(value: Int): Int = (value * density + 0.5f).toInt()
}
