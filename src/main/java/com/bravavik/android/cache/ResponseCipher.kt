package com.bravavik.android.cache

/**
 * The ad-config protocol's body cipher: an RC4 stream keyed with [key]. The output has the input's
 * length, and the same call both encrypts and decrypts.
 */
class ResponseCipher(private val key: ByteArray) {

    fun decrypt(data: ByteArray): ByteArray {
        // Key scheduling: the key repeats across the 256 steps, e.g. a 5-byte key uses key[i % 5].
        // Masking with 0xff makes each key byte 0..255. An empty key throws ArithmeticException.
        val s = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            j = (j + s[i] + (key[i % key.size].toInt() and 0xff)) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
        }
        val out = ByteArray(data.size)
        // The state is rebuilt on every call, so each call starts the keystream fresh. Two pieces
        // done separately do not equal the joined data done at once.
        var i = 0
        j = 0
        for (k in data.indices) {
            i = (i + 1) and 0xff
            j = (j + s[i]) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
            out[k] = (data[k].toInt() xor s[(s[i] + s[j]) and 0xff]).toByte()
        }
        return out
    }

    /**
     * XOR with the same keystream undoes itself, so encrypting is the same call.
     */
    fun encrypt(data: ByteArray): ByteArray = decrypt(data)
}
