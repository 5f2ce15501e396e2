package selviria.device.model

import android.content.Context

/** Stored device risk score; -1 (the detection "down" value) while none is stored. */
object DeviceModel {
    private const val SP = "device_model"
    private const val KEY_DETECT = "detect_value"

    /**
     * -1 is returned until a value is stored.
     */
    fun getDetectValue(context: Context): Float =
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).getFloat(KEY_DETECT, -1f)

    /**
     * apply writes to disk later, but the next get already sees the value.
     */
    fun setDetectValue(context: Context, value: Float) =
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putFloat(KEY_DETECT, value).apply()
}
