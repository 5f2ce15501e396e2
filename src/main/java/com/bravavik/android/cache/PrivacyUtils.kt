package com.bravavik.android.cache

import android.Manifest
import android.content.pm.PackageManager
import com.android.sdk.lib.common.Kue

/** What the user allowed the ad SDKs to read; null when it is not known yet (no app context). */
object PrivacyUtils {
    @JvmStatic
    fun isLocationAllowed(): Boolean? {
        // Only the coarse location permission is checked.
        val context = Kue.kue ?: return null
        return context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
