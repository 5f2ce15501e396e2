package com.bravavik.android.cache

import android.content.Context

/** Looks resource ids up by name in the app's package; 0 when there is none. */
object ResourceUtil {
    fun getDimenId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "dimen", context.packageName)
}
