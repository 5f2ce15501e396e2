package com.android.sdk.loader

/** A call handed back through [AdCaller]: its arguments as an array. */
fun interface ProxyMethodCall {
    /**
     * A fun interface, so a lambda can be registered. The array may be null.
     */
    fun call(os: Array<Any?>?)
}
