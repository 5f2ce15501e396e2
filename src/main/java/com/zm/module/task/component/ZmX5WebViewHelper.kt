package com.zm.module.task.component

import selviria.ad.loader.AbstractAdView

/** What the task page shows over itself: its ad, its ad window and the sign-in's double-reward window. */
object ZmX5WebViewHelper {
    /**
     * Null until the task page sets an ad view; readers must check before use.
     */
    var adView: AbstractAdView? = null
    var normalAdDialog = NormalAdDialog()
    var doubleDialog = DoubleDialog()
}
