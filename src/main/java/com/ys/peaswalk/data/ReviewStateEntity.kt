package com.ys.peaswalk.data

/** The server's review switch: 1 = review version on. */
data class ReviewStateEntity(val state: Int = 0)
