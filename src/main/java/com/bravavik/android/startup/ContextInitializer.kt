package com.bravavik.android.startup

import android.content.Context

/** Holds the application context handed to the SDK facade. */
object ContextInitializer {
    var context: Context? = null
        private set

    fun initialize(context: Context) {
        // Keeps the application context so that no activity is held; falls back to the given
        // context if there is none.
        this.context = context.applicationContext ?: context
    }
}
