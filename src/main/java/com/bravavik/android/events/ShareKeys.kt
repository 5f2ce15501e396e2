/*
 * Groups three compile-time string constants together under a single object.
 */
package com.bravavik.android.events

object ShareKeys {
    const val keyA = ""
    const val keyB = ""
    const val keyC = ""
}
