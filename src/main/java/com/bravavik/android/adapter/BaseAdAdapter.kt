package com.bravavik.android.adapter

/** The one base ad view under this package's name. */
typealias BaseAdAdapter = selviria.ad.loader.AbstractAdView
