package utils

import android.content.Context

/** Resource ids looked up by name in the app's package. */
object ResUtils {
    fun getLayoutRes(context: Context, name: String): Int = getRes(context, name, "layout")

    fun getIdRes(context: Context, name: String): Int = getRes(context, name, "id")

    /**
     * Returns 0 when no resource of that name and type exists.
     */
    private fun getRes(context: Context, name: String, type: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
