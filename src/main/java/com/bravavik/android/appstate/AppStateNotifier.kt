package com.bravavik.android.appstate

import com.bravavik.android.lifecycle.AppStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the app's foreground/background changes to the registered listeners.
 */
object AppStateNotifier {
    /**
     * Copy-on-write lets listeners unregister during dispatch; a dispatch sees the list as it was
     * when it began.
     */
    private val listeners = CopyOnWriteArrayList<AppStateListener>()

    @JvmStatic
    fun register(listener: AppStateListener) {
        // Registering the same listener twice still gives one call per change.
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun unregister(listener: AppStateListener) {
        listeners.remove(listener)
    }

    /**
     * type and extra are -1 for a process lifecycle change.
     */
    @JvmStatic
    fun onStateChanged(type: Int, foreground: Boolean, extra: Int) {
        // Only foreground chooses the call; type and extra are not passed on.
        for (listener in listeners) {
            if (foreground) listener.onForeground() else listener.onBackground()
        }
    }
}
