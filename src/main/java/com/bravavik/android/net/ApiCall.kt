package com.bravavik.android.net

/** The same call type under the name the network callers use. */
typealias ApiCall<T> = com.bravavik.android.api.ApiCall<T>
