/*
 * Gives event code a log function taking a message and an optional tag, beside one constant.
 */
package com.bravavik.android.events

object Logger {
    const val logKey = ""

    fun log(msg: String, tag: String = "") {
        // Messages are discarded.
    }
}
