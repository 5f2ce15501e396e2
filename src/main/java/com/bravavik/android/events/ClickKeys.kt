/*
 * Groups three compile-time string constants under a single object.
 */
package com.bravavik.android.events

object ClickKeys {
    const val keyA = ""
    const val keyB = ""
    const val keyC = ""
}
