/*
 * Holds two constants, one of which is userVTableKey with the text "user_v_t".
 */
package com.bravavik.android.events

object UserKeys {
    const val keyA = ""
    const val userVTableKey = "user_v_t"
}
