/*
 * Stand-in for the MagicOAID SDK (magic.oaid), which reads the vendor's anonymous device id (OAID)
 * and is not served by any registry here. This one keeps one random anonymous id per install.
 */
package magic.oaid

import android.content.Context
import java.util.UUID

object MagicOAID {
    private const val SP = "magic_oaid"
    private var oaid: String? = null

    @JvmStatic
    fun init(context: Context, debug: Boolean) {
        if (oaid != null) return
        val sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE)
        oaid = sp.getString("oaid", null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString("oaid", it).apply()
        }
    }

    @JvmStatic
    fun get(context: Context): String {
        init(context, false)
        return oaid ?: ""
    }
}
