package utils

import android.os.Build

/** Which maker's system the phone runs, from its manufacturer name. */
object ROMUtil {
    /**
     * Decided by the maker name alone, ignoring case.
     */
    fun isOppo(): Boolean = Build.MANUFACTURER.equals("OPPO", ignoreCase = true)

    fun isVivo(): Boolean = Build.MANUFACTURER.equals("vivo", ignoreCase = true)

    fun isMiui(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
