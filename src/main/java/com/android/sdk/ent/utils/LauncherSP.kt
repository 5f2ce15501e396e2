package com.android.sdk.ent.utils

import android.content.Context
import android.content.SharedPreferences
import com.android.sdk.ent.component.LBaseApplication

/** The launcher's stored state: policy answer, launch time, detection source, report black list. */
object LauncherSP {
    /**
     * The store is fetched on every access, so LBaseApplication.application must be set before any
     * call.
     */
    private val sp: SharedPreferences
        get() = LBaseApplication.application.getSharedPreferences("launcher_sp", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background. A read right after already sees the new value.
     */
    fun setLastLaunchTime(time: Long) = sp.edit().putLong("last_launch_time", time).apply()

    fun getLastLaunchTime(): Long = sp.getLong("last_launch_time", 0L)

    /**
     * Stays false until setPolicyAgreed. A decline never sets it.
     */
    fun isPolicyAccepted(): Boolean = sp.getBoolean("policy_agreed", false)

    fun setPolicyAgreed() = sp.edit().putBoolean("policy_agreed", true).apply()

    /** Records when the policy was declined; it stays not accepted, so the dialog shows again. */
    fun markPolicyDeclined() = sp.edit().putLong("policy_declined_time", System.currentTimeMillis()).apply()

    fun getDetectionSource(): Int = sp.getInt("detection_source", 0)

    fun setDetectionSource(source: Int) = sp.edit().putInt("detection_source", source).apply()

    /** The no-report black list last fetched, and when. */
    fun setBlackList(list: String) = sp.edit().putString("black_list", list).apply()

    /**
     * Null until a list has been stored once.
     */
    fun getBlackList(): String? = sp.getString("black_list", null)

    fun saveBlackListTime() = sp.edit().putLong("black_list_time", System.currentTimeMillis()).apply()

    /**
     * 0 means no list has been stored yet.
     */
    fun getBlackListTime(): Long = sp.getLong("black_list_time", 0L)
}
