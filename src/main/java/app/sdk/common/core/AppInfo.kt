package app.sdk.common.core

import android.content.Context
import android.content.pm.PackageManager
import com.bravavik.android.datareport.CommonHeadsProvider
import java.security.MessageDigest

/** What the data-report SDK knows of the app: set by DataReport.init. */
object AppInfo {
    class Config {
        /**
         * Both fields stay empty strings until DataReport.init fills them.
         */
        @JvmField var appKey: String = ""
        @JvmField var channel: String = ""
    }

    @JvmField var config = Config()
    @JvmField var context: Context? = null
    @JvmField var headerProvider: CommonHeadsProvider? = null

    /**
     * Context must be set first, or the `!!` throws NullPointerException.
     */
    private fun packageInfo(flags: Int = 0) = context!!.packageManager.getPackageInfo(context!!.packageName, flags)

    /** MD5 (hex) of the app's signing certificate, "" when it has none. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSignatureMd5(): String {
        val cert = packageInfo(PackageManager.GET_SIGNATURES).signatures?.firstOrNull() ?: return ""
        // Only the first certificate counts. Each byte becomes two lowercase hex digits, so the
        // result is 32 characters.
        return MessageDigest.getInstance("MD5").digest(cert.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun getFirstInstallTime(): Long = packageInfo().firstInstallTime

    @JvmStatic
    fun getLastUpdateTime(): Long = packageInfo().lastUpdateTime
}
