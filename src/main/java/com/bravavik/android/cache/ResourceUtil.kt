package com.bravavik.android.cache

import android.content.Context

/** Looks resource ids up by name in the app's package; 0 when there is none. */
object ResourceUtil {
    /**
     * Names are resolved at run time in the app's package, so a renamed or missing resource gives
     * 0 instead of a build error.
     */
    fun getDimenId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "dimen", context.packageName)

    fun getStringId(context: Context, name: String): Int = context.resources.getIdentifier(name, "string", context.packageName)
    fun getId(context: Context, name: String): Int = context.resources.getIdentifier(name, "id", context.packageName)
    /**
     * Same as getId; getLayout likewise matches getLayoutId.
     */
    fun getViewId(context: Context, name: String): Int = getId(context, name)
    fun getLayoutId(context: Context, name: String): Int = context.resources.getIdentifier(name, "layout", context.packageName)
    fun getLayout(context: Context, name: String): Int = getLayoutId(context, name)
    fun getDrawable(context: Context, name: String): Int = context.resources.getIdentifier(name, "drawable", context.packageName)
    fun getStyleId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "style", context.packageName)
}
