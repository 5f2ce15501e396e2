/*
 * Holds five compile-time string constants grouped under one object.
 */
package com.bravavik.android.events

object SourceKeys {
    const val keyA = ""
    const val keyB = ""
    const val keyC = ""
    const val keyD = ""
    const val keyE = ""
}
