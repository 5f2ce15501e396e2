/*
 * Reports the device's connection class, SIM operator name, cell area code and phone type by
 * reading ConnectivityManager and TelephonyManager from the context that DetectionEntry supplies.
 * getNetworkType maps the active network's type and subtype onto the NETWORK_* codes, and
 * getNetworkTypeName turns that code into a label. The carrier and cell lookups run only when the
 * DetectionEntry config allows reading phone state, and they return an empty string when a step
 * fails. Two strings are built once, when the object initialises, by passing embedded bytes
 * through decode with key 14.
 */
package app.device2

import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import androidx.core.content.ContextCompat
import com.geek.detection.DetectionEntry

object DeviceNetwork {
    @JvmField
    val primaryDecodedText: String =
        decode(byteArrayOf(85, 75, -99, 41, 107, -87, -111, 49, 51, 108, 105, 40, 15, -91), 14)

    @JvmField
    val secondaryDecodedText: String =
        decode(byteArrayOf(85, 75, -99, 41, 107, -87, -111, 49, 51, 108, 113, 40, 14, -91), 14)

    const val NETWORK_WIFI: Int = 1

    const val NETWORK_5G: Int = 5

    const val NETWORK_4G: Int = 4

    const val NETWORK_3G: Int = 3

    const val NETWORK_2G: Int = 2

    /**
     * Returned for an available network whose type or mobile subtype matches no case in
     * getNetworkType; NETWORK_NONE instead means there is no available active network.
     */
    const val NETWORK_UNKNOWN: Int = 6

    const val NETWORK_NONE: Int = -1
    /**
     * These hold the TelephonyManager subtype values of the same names and are compared against
     * activeNetworkInfo.subtype alongside the library constants.
     */
    const val NETWORK_TYPE_GSM: Int = 16
    const val NETWORK_TYPE_TD_SCDMA: Int = 17
    const val NETWORK_TYPE_IWLAN: Int = 18

    /**
     * Contains only the four cellular codes, so a getNetworkType result can be tested for mobile
     * data; Wi-Fi, unknown and none are not in the set.
     */
    @JvmField
    val mobileNetworkTypes: HashSet<Int> = hashSetOf(NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_5G)

    // RC4-decrypts an embedded string, keyed with the decimal text of the given number.
    private fun decode(data: ByteArray, key: Int): String {
        // The key is the decimal text of the number, so 14 gives two bytes and k cycles 0, 1, 0, 1
        // through the 256-step schedule.
        val keyBytes = key.toString().toByteArray(Charsets.UTF_8)
        val state = ByteArray(256) { it.toByte() }
        var j = 0
        var k = 0
        for (i in 0..255) {
            j = ((keyBytes[k].toInt() and 0xff) + (state[i].toInt() and 0xff) + j) and 0xff
            val tmp = state[i]
            state[i] = state[j]
            state[j] = tmp
            k = (k + 1) % keyBytes.size
        }
        val out = ByteArray(data.size)
        var x = 0
        var y = 0
        // Kotlin bytes are signed, so every "and 0xff" turns a byte into 0..255 before it is used
        // as an index; output length always equals data.size.
        for (index in data.indices) {
            x = (x + 1) and 0xff
            y = ((state[x].toInt() and 0xff) + y) and 0xff
            val tmp = state[x]
            state[x] = state[y]
            state[y] = tmp
            val t = ((state[x].toInt() and 0xff) + (state[y].toInt() and 0xff)) and 0xff
            out[index] = (state[t].toInt() xor data[index].toInt()).toByte()
        }
        return String(out, StringDecoder.charset)
    }

    fun getNetworkType(): Int {
        // The safe cast gives null when the service is missing, and the null then falls through to
        // NETWORK_NONE.
        val connectivityManager =
            DetectionEntry.getContext().getSystemService("connectivity") as? ConnectivityManager
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        return when {
            // A null or unavailable active network gives NETWORK_NONE; a type other than Wi-Fi or
            // mobile gives NETWORK_UNKNOWN.
            activeNetworkInfo != null && activeNetworkInfo.isAvailable -> when {
                activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI -> NETWORK_WIFI
                activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE -> when {
                    // Subtypes are checked from 2G upward, so an LTE subtype fails the 2G and 3G
                    // lists and returns NETWORK_4G; IWLAN is counted as 4G too.
                    activeNetworkInfo.subtype == NETWORK_TYPE_GSM || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_GPRS || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_CDMA || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_EDGE || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_1xRTT || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_IDEN -> NETWORK_2G
                    activeNetworkInfo.subtype == NETWORK_TYPE_TD_SCDMA || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_EVDO_A || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_UMTS || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_HSDPA || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_HSUPA || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_HSPA || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_EVDO_B || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_EHRPD || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_HSPAP -> NETWORK_3G
                    activeNetworkInfo.subtype == NETWORK_TYPE_IWLAN || activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_LTE -> NETWORK_4G
                    activeNetworkInfo.subtype == TelephonyManager.NETWORK_TYPE_NR -> NETWORK_5G
                    // Reached only when no numeric subtype matched; the name comparison ignores
                    // case, so a name such as "wcdma" still maps to NETWORK_3G.
                    activeNetworkInfo.subtypeName.equals("TD-SCDMA", true) || activeNetworkInfo.subtypeName.equals("WCDMA", true) || activeNetworkInfo.subtypeName.equals("CDMA2000", true) -> NETWORK_3G
                    else -> NETWORK_UNKNOWN
                }
                else -> NETWORK_UNKNOWN
            }
            else -> NETWORK_NONE
        }
    }

    fun getCarrierName(): String {
        var name = ""
        // When the config denies phone-state access, the lookup is skipped and the empty initial
        // name is returned.
        if (DetectionEntry.getConfig().canReadPhoneState()) {
            val telephonyManager = try {
                DetectionEntry.getContext().getSystemService("phone") as TelephonyManager
            } catch (t: Throwable) {
                null
            } ?: return ""
            val operator = telephonyManager.simOperator ?: return ""
            // Listed SIM operator codes map to a fixed display name; any other code, including an
            // empty one, is returned unchanged.
            name = when (operator) {
                "46000", "46002", "46007", "46020" -> "中国移动"
                "46001", "46006", "46009" -> "中国联通"
                "46003", "46005", "46011" -> "中国电信"
                else -> operator
            }
        }
        return name
    }

    fun getCellId(): String {
        if (DetectionEntry.getConfig().canReadPhoneState()) {
            val context = DetectionEntry.getContext()
            // Both the config flag and a granted fine-location permission are required; without
            // them the method returns an empty string.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                try {
                    val tm = context.getSystemService("phone") as TelephonyManager
                    // On a CDMA phone the CDMA network ID is returned; if that location is null,
                    // control moves on to the GSM branch.
                    if (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                        val cdmaLocation = tm.cellLocation as CdmaCellLocation?
                        if (cdmaLocation != null) {
                            return cdmaLocation.networkId.toString()
                        }
                    }
                    // For other phone types the GSM location area code is returned; any exception
                    // thrown here, including a failed cast, is caught and the method returns an
                    // empty string.
                    val gsmLocation = tm.cellLocation as GsmCellLocation?
                    if (gsmLocation != null) {
                        return gsmLocation.lac.toString()
                    }
                } catch (ex: Exception) {
                }
            }
        }
        return ""
    }

    fun getNetworkTypeName(): String {
        // The else branch covers any code outside the listed constants and gives the same label as
        // NETWORK_UNKNOWN.
        val networkType = getNetworkType()
        return when {
            networkType == NETWORK_WIFI -> "WIFI"
            networkType == NETWORK_5G -> "5G"
            networkType == NETWORK_4G -> "4G"
            networkType == NETWORK_3G -> "3G"
            networkType == NETWORK_2G -> "2G"
            networkType == NETWORK_UNKNOWN -> "UNKNOWN"
            networkType == NETWORK_NONE -> "NONE"
            else -> "UNKNOWN"
        }
    }

    fun getPhoneType(): Int {
        val telephonyManager = DetectionEntry.getContext().getSystemService("phone") as? TelephonyManager
        // Returns -1 when the service cannot be obtained as a TelephonyManager.
        return telephonyManager?.phoneType ?: -1
    }
}
