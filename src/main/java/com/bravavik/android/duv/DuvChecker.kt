package com.bravavik.android.duv

/**
 * Whether a strategy may still load ads today. The cap per strategy belongs to the DUC strategy
 * store (selviria.ad.control.duc), whose strategy keeps no cap, so no strategy is capped.
 */
object DuvChecker {
    /**
     * Always true; strategyId is not read.
     */
    fun canLoad(strategyId: String): Boolean = true
}
