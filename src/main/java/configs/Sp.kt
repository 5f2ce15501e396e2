package configs

import android.content.Context
import android.content.SharedPreferences

/** The app's own settings file, read as `context.getSp()` or `getSp(context)`. */
fun Context.getSp(): SharedPreferences = getSharedPreferences("configs", Context.MODE_PRIVATE)

/**
 * Both functions would compile to the same static getSp(Context); Java calls this one spOf.
 */
@JvmName("spOf")
fun getSp(context: Context): SharedPreferences = context.getSp()
