package com.bravavik.android.util

import android.app.Application

/** The app's version name from its package info. */
object VersionProvider {
    fun getVersion(app: Application): String? =
        app.packageManager.getPackageInfo(app.packageName, 0).versionName
}
