package com.bravavik.android.utils

import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.android.sdk.ent.component.LBaseApplication

/** The app's version and the system's. */
object SystemUtils {
    private val packageInfo get() = LBaseApplication.application.let { it.packageManager.getPackageInfo(it.packageName, 0) }

    @JvmStatic
    fun getVersionCode(): Long = PackageInfoCompat.getLongVersionCode(packageInfo)

    @JvmStatic
    fun getVersionName(): String = packageInfo.versionName ?: ""

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun getModel(): String = Build.MODEL

    @JvmStatic
    fun getBrand(): String = Build.BRAND
}
