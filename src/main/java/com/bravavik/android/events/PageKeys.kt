/*
 * Holds four compile-time string constants grouped under one object.
 */
package com.bravavik.android.events

object PageKeys {
    const val keyA = ""
    const val keyB = ""
    const val keyC = ""
    const val keyD = ""
}
