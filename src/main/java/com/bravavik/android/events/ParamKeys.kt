/*
 * Groups nineteen compile-time string constants, keyA through keyS, under one object, and because
 * they are const, each one is inlined at its use sites.
 */
package com.bravavik.android.events

object ParamKeys {
    const val keyA = ""
    const val keyB = ""
    const val keyC = ""
    const val keyD = ""
    const val keyE = ""
    const val keyF = ""
    const val keyG = ""
    const val keyH = ""
    const val keyI = ""
    const val keyJ = ""
    const val keyK = ""
    const val keyL = ""
    const val keyM = ""
    const val keyN = ""
    const val keyO = ""
    const val keyP = ""
    const val keyQ = ""
    const val keyR = ""
    const val keyS = ""
}
