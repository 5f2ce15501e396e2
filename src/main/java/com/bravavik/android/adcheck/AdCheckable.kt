/*
 * Declares a single boolean check for implementing types.
 */
package com.bravavik.android.adcheck

interface AdCheckable {

    fun check(): Boolean
}
