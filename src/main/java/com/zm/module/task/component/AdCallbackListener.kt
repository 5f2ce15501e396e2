package com.zm.module.task.component

import selviria.ad.loader.AbstractAdView

/** Hears how the ad ended: [onAdCallback] true when it was shown and closed, false when it failed. */
interface AdCallbackListener : AbstractAdView.AdListener {
    fun onAdCallback(success: Boolean)

    /**
     * Only close and failure are mapped. Other AdListener events keep their defaults.
     */
    override fun onClose(view: AbstractAdView) = onAdCallback(true)

    override fun onFailed(view: AbstractAdView, code: Int?, reason: String?) = onAdCallback(false)
}
