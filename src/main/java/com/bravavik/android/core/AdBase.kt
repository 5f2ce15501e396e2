package com.bravavik.android.core

/** The one base ad view under this package's name. */
typealias AdBase = selviria.ad.loader.AbstractAdView
