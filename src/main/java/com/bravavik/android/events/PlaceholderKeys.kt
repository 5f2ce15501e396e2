/*
 * Holds two compile-time string constants together under one object.
 */
package com.bravavik.android.events

object PlaceholderKeys {
    const val emptyKeyA = ""
    const val emptyKeyB = ""
}
