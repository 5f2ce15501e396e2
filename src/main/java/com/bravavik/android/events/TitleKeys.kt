/*
 * Holds one compile-time string constant under its own object.
 */
package com.bravavik.android.events

object TitleKeys {
    const val keyA = ""
}
