package com.bravavik.android.adbase

/** The one base ad view under this package's name. */
typealias AdBase = selviria.ad.loader.AbstractAdView
