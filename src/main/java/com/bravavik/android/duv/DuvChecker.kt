package com.bravavik.android.duv

/**
 * Whether a strategy may still load ads today. The cap per strategy belongs to the DUC strategy
 * store (selviria.ad.control.duc), which is not in the build yet; until it is, no strategy is
 * capped.
 */
object DuvChecker {
    fun canLoad(strategyId: String): Boolean = true
}
