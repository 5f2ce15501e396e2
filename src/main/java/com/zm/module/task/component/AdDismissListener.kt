package com.zm.module.task.component

import selviria.ad.loader.AbstractAdView

/** Hears only that the ad has gone (closed). */
interface AdDismissListener : AbstractAdView.AdListener {
    fun onAdDismiss()

    /**
     * Failures do not call onAdDismiss, so the page is only told when the ad closes.
     */
    override fun onClose(view: AbstractAdView) = onAdDismiss()
}
