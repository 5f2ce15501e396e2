/*
 * Holds three compile-time string constants together under one object.
 */
package com.bravavik.android.events

object ActionKeys {
    const val keyA = ""
    const val keyB = ""
    const val keyC = ""
}
