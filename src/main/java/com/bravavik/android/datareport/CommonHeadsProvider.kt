package com.bravavik.android.datareport

/** The app's own fields for every report: user id, launch state and extra common heads. */
interface CommonHeadsProvider {
    /**
     * A null uid is sent as an empty string.
     */
    fun getUid(): String?

    fun getLaunchState(): String

    fun getCommonHeads(): HashMap<String, String>
}
