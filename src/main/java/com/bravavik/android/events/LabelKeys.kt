/*
 * Holds a single compile-time string constant under its own object.
 */
package com.bravavik.android.events

object LabelKeys {
    const val keyA = ""
}
