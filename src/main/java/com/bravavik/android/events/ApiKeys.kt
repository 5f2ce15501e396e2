/*
 * Holds one compile-time constant, apiKey, which is inlined wherever code references it.
 */
package com.bravavik.android.events

object ApiKeys {
    const val apiKey = "api"
}
