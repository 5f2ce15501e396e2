package com.bravavik.android.core

import selviria.ad.preload.AdPreloader

/**
 * Producers for the ad types that PreloadManager's own table does not name: a network registers a
 * maker for each of its types, and [create] makes one per plan load (null for an unknown type).
 */
class AdProducerFactory private constructor() {
    private val makers = HashMap<Int, () -> AdPreloader>()

    fun register(adtype: Int, maker: () -> AdPreloader) {
        makers[adtype] = maker
    }

    fun create(adtype: Int): AdPreloader? = makers[adtype]?.invoke()

    companion object {
        val instance = AdProducerFactory()
    }
}
