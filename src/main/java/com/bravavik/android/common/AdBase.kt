package com.bravavik.android.common

/** The one base ad view under this package's name. */
typealias AdBase = selviria.ad.loader.AbstractAdView
