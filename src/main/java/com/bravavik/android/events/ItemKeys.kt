/*
 * Holds two compile-time string constants grouped under one object.
 */
package com.bravavik.android.events

object ItemKeys {
    const val keyA = ""
    const val keyB = ""
}
