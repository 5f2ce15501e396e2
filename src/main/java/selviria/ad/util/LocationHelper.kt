package selviria.ad.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.android.sdk.lib.common.Kue
import java.io.IOException

/** The last known device location, read only when the app holds a location permission. */
class LocationHelper private constructor() {

    /**
     * Null when there is no context, neither location permission, no location service or no fix at
     * all.
     */
    fun getLocation(): Location? {
        val context = Kue.kue ?: return null
        // Either permission is enough; null only when both are missing.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Of the enabled providers' last fixes, the newest by time wins.
            lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }

    /** Android's geocoder, made on first use. */
    internal val geocoder by lazy { Geocoder(Kue.kue) }

    /** The city of the last known location, or null when there is none. */
    fun getCityName(): String? {
        val location = getLocation() ?: return null
        return try {
            // Only the first match is used; its locality may itself be null.
            geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.locality
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        val instance = LocationHelper()
    }
}
