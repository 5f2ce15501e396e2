/*
 * Hashes the string's UTF-8 bytes with MD5 into 32 lowercase hex characters.
 */
package app.device2

import java.security.MessageDigest

fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(this.toByteArray()).joinToString("", transform = HexFormatter)
