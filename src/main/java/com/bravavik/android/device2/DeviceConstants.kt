/*
 * Groups four Float constants in a companion object, readable without an instance.
 */
package com.bravavik.android.device2

class DeviceConstants {

    companion object {
        const val NEG_ONE: Float = -1f
        const val ZERO = 0f
        const val ONE = 1f
        const val NEG_TWO = -2f
    }
}
