package com.bravavik.android.crypto

import java.security.MessageDigest

/** Turns a key seed (the ad-config body length) into the hex MD5 that leads the cipher key. */
object KeyEncoder {
    /**
     * Lower-case hex, two digits per byte, so the result is always 32 characters.
     */
    fun encode(seed: String): String =
        MessageDigest.getInstance("MD5").digest(seed.toByteArray()).joinToString("") { "%02x".format(it) }
}
