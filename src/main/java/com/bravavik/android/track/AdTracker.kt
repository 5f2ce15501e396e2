package com.bravavik.android.track

typealias AdTracker = com.bravavik.android.tracker.AdTracker
