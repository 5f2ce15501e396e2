package configs

import android.content.Context

/** The user token the server handed out, kept in the app's settings. */
object TokenHelper {
    /**
     * Empty string, never null, when no token is stored yet.
     */
    fun getToken(context: Context): String = context.getSp().getString("token", "") ?: ""

    fun saveToken(context: Context, token: String) {
        context.getSp().edit().putString("token", token).apply()
    }
}
