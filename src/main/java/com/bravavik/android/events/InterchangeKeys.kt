/*
 * Groups eight compile-time string constants, four of them named interchange1Key through
 * interchange4Key, whose texts follow the same numbered pattern.
 */
package com.bravavik.android.events

object InterchangeKeys {
    const val keyA = ""
    const val interchange1Key = "interchange1"
    const val interchange2Key = "interchange2"
    const val interchange3Key = "interchange3"
    const val interchange4Key = "interchange4"
    const val keyF = ""
    const val keyG = ""
    const val keyH = ""
}
