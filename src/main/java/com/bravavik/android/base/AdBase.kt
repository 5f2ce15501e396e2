package com.bravavik.android.base

/** The one base ad view under this package's name. */
typealias AdBase = selviria.ad.loader.AbstractAdView
