package com.bravavik.android.lifecycle

/**
 * Told when the app process comes to the foreground or goes to the background.
 */
interface AppStateListener {
    /**
     * Called when the app comes to the foreground.
     */
    fun onForeground()

    fun onBackground()
}
