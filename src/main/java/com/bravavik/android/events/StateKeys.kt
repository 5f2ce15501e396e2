/*
 * Holds two compile-time string constants together under one object.
 */
package com.bravavik.android.events

object StateKeys {
    const val keyA = ""
    const val keyB = ""
}
