package selviria.device.model

import android.content.Context
import com.android.sdk.ent.events.EventCenter
import java.util.UUID

/** The app's unique device id (UDI): created once with privacy consent, then kept. */
object CreateUdiModel {
    /**
     * Same file as DeviceModel's, so keys here must differ from its keys.
     */
    private const val SP = "device_model"
    private const val KEY_UDI = "udi"

    /**
     * An empty string means no UDI has been created yet.
     */
    fun getUdi(context: Context): String =
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString(KEY_UDI, "") ?: ""

    fun isCreateUdiSucc(context: Context): Boolean = getUdi(context).isNotEmpty()

    /** Creates the UDI from the seed (device id) or a random one; returns the stored UDI. */
    fun createUdi(context: Context, seed: String): String {
        // Once stored, later calls return it whatever the seed.
        if (isCreateUdiSucc(context)) return getUdi(context)
        // Same package and seed always give the same name-based UUID; an empty seed gives a random
        // one.
        val udi = if (seed.isEmpty()) UUID.randomUUID().toString()
        else UUID.nameUUIDFromBytes((context.packageName + seed).toByteArray()).toString()
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putString(KEY_UDI, udi).apply()
        // Posted only on first creation, not when an existing UDI is returned.
        EventCenter.postUdiCreated(udi)
        return udi
    }
}
