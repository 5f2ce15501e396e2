package com.bravavik.android.mediation

/** The one base ad view under this package's name. */
typealias BaseSplashAdapter = selviria.ad.loader.AbstractAdView
