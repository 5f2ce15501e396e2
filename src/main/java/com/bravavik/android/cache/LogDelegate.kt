/*
 * Property delegate for strings that ignores empty assignments, keeping the previous value
 * (initially empty), and reports the attempt through Logger.
 */
package com.bravavik.android.cache

import kotlin.reflect.KProperty

internal class LogDelegate {
    private var value = ""

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        if (value.isEmpty()) {
            Logger.withTag("LogDelegate").error(property.name + " is empty in " + thisRef)
        } else {
            this.value = value
        }
    }
}
