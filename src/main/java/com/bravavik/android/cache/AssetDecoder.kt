package com.bravavik.android.cache

/**
 * Decoder of the bundled `default_config.txt`. That asset's encoding hides the app's own text and
 * is not part of this build (no such asset is shipped), so decoding is refused.
 */
class AssetDecoder private constructor() {
    /**
     * Every call throws, so a caller must not rely on a decoded config.
     */
    fun decode(bytes: ByteArray): String =
        throw UnsupportedOperationException("default_config.txt is not part of this build")

    companion object {
        // One shared instance; the constructor is private.
        val instance = AssetDecoder()
    }
}
