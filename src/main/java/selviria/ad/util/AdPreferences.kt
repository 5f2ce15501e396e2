package selviria.ad.util

import android.content.Context
import android.content.SharedPreferences

/** Holds the ad stack's preferences file (the stored server ad list among them). */
object AdPreferences {
    /**
     * All callers share the private file "ad_ssp", so their keys must not clash.
     */
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("ad_ssp", Context.MODE_PRIVATE)
}
