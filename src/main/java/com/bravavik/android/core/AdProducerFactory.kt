package com.bravavik.android.core

import com.bravavik.android.tuia.TuiaAdSdkProducer
import com.bravavik.android.tuia.TuiaAdSdkProducerB
import com.bravavik.android.tuia.TuiaAdSdkProducerC
import selviria.ad.loader.AdType
import selviria.ad.preload.AdPreloader

/**
 * Producers for the ad types that PreloadManager's own table does not name (Tuia's three preload
 * slots; a network may register a maker for more), and [create] makes one per plan load (null for
 * an unknown type).
 */
class AdProducerFactory private constructor() {
    private val makers = hashMapOf<Int, () -> AdPreloader>(
        AdType.TUIA_AD.code to { TuiaAdSdkProducer() },
        AdType.TUIA_AD_B.code to { TuiaAdSdkProducerB() },
        AdType.TUIA_AD_C.code to { TuiaAdSdkProducerC() },
    )

    /**
     * A later call for the same type replaces the earlier maker, including the three Tuia ones.
     */
    fun register(adtype: Int, maker: () -> AdPreloader) {
        makers[adtype] = maker
    }

    /**
     * Each call builds a new producer; a type with no maker gives null rather than throwing.
     */
    fun create(adtype: Int): AdPreloader? = makers[adtype]?.invoke()

    companion object {
        val instance = AdProducerFactory()
    }
}
