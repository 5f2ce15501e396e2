/*
 * Holds three compile-time string constants grouped under one object.
 */
package com.bravavik.android.events

object ScreenKeys {
    const val keyA = ""
    const val keyB = ""
    const val keyC = ""
}
