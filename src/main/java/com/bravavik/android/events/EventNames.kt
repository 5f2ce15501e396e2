/*
 * Holds five constants, and boauKey has the same text that EventTracker.sendBoauEvent uses as its
 * event name.
 */
package com.bravavik.android.events

object EventNames {
    const val boauKey = "boau"
    const val refKey = "ref"
    const val emptyKeyB = ""
    const val emptyKeyC = ""
    const val emptyKeyD = ""
}
